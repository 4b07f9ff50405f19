/*
 * Checks the update flow against the local backend. UpdateRepository.checkVersion answers through
 * LiveData with version 1, and the answer is saved with UpdateUtil. The dialog's positive button
 * must then start an ACTION_VIEW intent for the download link. There is no lifecycle owner here,
 * so the test uses observeForever, and waitUntil pumps the main looper until the answer arrives.
 */
package upgrade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.example.update.bean.UpdateData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import repository.UpdateRepository;
import support.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest extends BackendTest {

    @Test
    public void newerServerVersionIsSavedAndOfferedForDownload() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final UpdateData[] answer = new UpdateData[1];
        LiveData<UpdateData> check = new UpdateRepository().checkVersion(activity, 0, false);
        check.observeForever(data -> answer[0] = data);
        waitUntil(() -> answer[0] != null);
        assertEquals(1, answer[0].getNewVersion());

        // The dialog receives only the activity and a string, never the answer itself, so the link
        // checked below has to come through the saved data.
        UpdateUtil.saveUpdateData(activity, answer[0]);
        UpdateUtil.showUpdateDialog(activity, "生活向导");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://mob.site.example/app.apk", download.getDataString());
    }
}
