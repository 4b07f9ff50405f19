/*
 * Drives a share end to end against the local BackendServer from BackendTest. The share panel
 * opens and WeChat is tapped. ShareHelper then shares the job post on that platform, and on
 * completion ShareRecorder reports the share. The test passes once the backend's info call counts
 * one share for info 1.
 */
package share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.privaro.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import support.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends BackendTest {

    /**
     * Asks the backend's info call about info 1 and reads its renshu count. The double-brace map
     * is an anonymous HashMap subclass, filled in its initializer.
     */
    private int sharesOfInfo1() {
        return server.call("/api/mode.php", new HashMap<String, String>() {{
            put("do", "info");
            put("id", "1");
        }}).get("renshu").getAsInt();
    }

    @Test
    public void chosenPlatformSharesAndTheShareIsReported() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharePlatformDialog.showSharePanel(activity, platform -> new ShareHelper().share(activity, "招聘面点师",
                "面馆招聘", "http://mob.site.example/info.php?id=1", "", platform, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform p, int action, HashMap<String, Object> res) {
                        new ShareRecorder(activity).reportShare("155", true, "1");
                    }

                    @Override
                    public void onError(Platform p, int action, Throwable t) {
                    }

                    @Override
                    public void onCancel(Platform p, int action) {
                    }
                }));
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.wechat).performClick();
        // Runs whatever the click posted to the main looper. The report is answered on another
        // thread, hence the polling below.
        shadowOf(Looper.getMainLooper()).idle();

        waitUntil(() -> sharesOfInfo1() == 1);
    }
}
