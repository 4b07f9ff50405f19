/*
 * Covers the resume screens: an employer's applicant list opening a resume, and the applicant's
 * own editor sending a resume and reading back its delivery record. The editor tests set the
 * privaro.signin system property before building the screen. They then query the backend with the
 * same value as userid, so the resume read back is the one sent. Screens further along are built
 * from the Intent the earlier one started.
 */
package com.privaro.live.activity.user.myrecruit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.InfoDetailActivity;
import com.privaro.live.activity.catagory.InfoResumeListActivity;
import com.privaro.live.activity.user.UserScreenTest;
import com.privaro.live.activity.user.bean.ToudiInfoBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ResumeScreensTest extends UserScreenTest {

    private static UpdateJianliActivity editor() {
        System.setProperty("privaro.signin", "wx-zhang");
        UpdateJianliActivity a = Robolectric.buildActivity(UpdateJianliActivity.class, new Intent().putExtra("infoid", "1")).setup().get();
        // The editor is returned only once the stored skills text is filled in, so a test's own
        // edits come after that load.
        waitUntil(() -> "面点".contentEquals(((EditText) a.findViewById(R.id.et_skills)).getText()));
        return a;
    }

    @Test
    public void resumeOpensFromTheApplicantList() {
        InfoResumeListActivity list = Robolectric.buildActivity(InfoResumeListActivity.class,
                new Intent().putExtra("infoid", "1").putExtra("password", "1111")).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getChildCount() > 0 && shows(list, "张三"));
        assertEquals(true, shows(list, "30/5000/高中")); // age, salary and education, each kept whole
        rows.getChildAt(0).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_brand_search)).performItemClick(null, 0, 0);
        JianLiDetailActivity d = Robolectric.buildActivity(JianLiDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Idling runs the detail screen's posted main-looper work before its text is checked; no
        // wait is used here.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(true, shows(d, "面点师") && shows(d, "13800000001") && shows(d, "踏实"));
    }

    @Test
    public void resumeIsFilledAndSent() {
        UpdateJianliActivity a = editor();
        ((EditText) a.findViewById(R.id.et_salary)).setText("6000");
        a.findViewById(R.id.toolbar_right_textView).performClick();
        waitUntil(a::isFinishing);
        assertEquals("简历投递成功", ShadowToast.getTextOfLatestToast());
        // The salary typed as 6000 is read back from the backend's jianli object under xinzi.
        assertEquals("6000", server.call("/api/user.php", Map.of("do", "jianli", "userid", "wx-zhang"))
                .getAsJsonObject("jianli").get("xinzi").getAsString());
    }

    @Test
    public void resumeNeedsAName() {
        UpdateJianliActivity a = editor();
        ((EditText) a.findViewById(R.id.et_name)).setText("");
        a.findViewById(R.id.toolbar_right_textView).performClick();
        // Checked right after the click with no wait, so the empty-name toast comes from the click
        // itself.
        assertEquals("姓名不能为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deliveryRecordOpensThePost() throws Exception {
        ArrayList<ToudiInfoBean> sent = new ArrayList<>();
        for (JsonElement t : server.call("/api/user.php", Map.of("do", "jianli", "userid", "wx-zhang")).getAsJsonArray("toudi")) {
            // Each Gson element is turned into an org.json JSONObject through its string form,
            // because the bean is built from that type; this is why the test declares throws
            // Exception.
            sent.add(new ToudiInfoBean(new JSONObject(t.toString())));
        }
        // The list goes in as a Serializable extra, since ArrayList matches
        // Intent.putExtra(String, Serializable).
        ToudiRecordActiviity a = Robolectric.buildActivity(ToudiRecordActiviity.class, new Intent().putExtra("toudi", sent)).setup().get();
        assertEquals(true, shows(a, "招聘面点师"));
        ((RecyclerView) a.findViewById(R.id.collect_recyclerView)).getChildAt(0).findViewById(R.id.container_view).performClick();
        Intent post = shadowOf(a).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("1", post.getStringExtra("id"));
    }
}
