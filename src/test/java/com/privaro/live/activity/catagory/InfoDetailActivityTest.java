/*
 * Exercises the info detail screen and the screens it starts: favourites, reports and the resume
 * list. openDetail starts the detail for a post id and waits for a non-empty title as the sign
 * that the post has loaded. next takes the intent the previous activity started, checks its target
 * class and sets up that activity from the same intent, so a test can follow a chain of screens.
 * pickSheetItem and pickListItem act on the latest dialog's list.
 */
package com.privaro.live.activity.catagory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privaro.live.R;
import com.privaro.live.database.dao.DaoFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoDetailActivityTest extends CatagoryTest {

    private InfoDetailActivity openDetail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoDetailActivity.class);
        intent.putExtra("id", id);
        InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.info_detail_title_text);
        // The title is filled only after the server reply, so a non-empty title means the post has
        // loaded.
        waitUntil(() -> title.getText().length() > 0);
        return detail;
    }

    private static void pickSheetItem(int position) {
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.list_sheet);
        // A sheet row's click is handled on its inner text view, so the row is built from the
        // adapter and that view is clicked.
        items.getAdapter().getView(position, null, items).findViewById(R.id.txt_sheet_item).performClick();
    }

    private static void pickListItem(int position) {
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.list_brand_search);
        // In this list, the list's own item click does the work, so no row view is needed.
        items.performItemClick(null, position, position);
    }

    /**
     * Fails if the started activity is of another class. The intent is reused, so its extras reach
     * the new activity.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void detailShowsThePostAndSavesItAsFavourite() {
        // The xUtils database outlives a test class: start without another test's favourite.
        DaoFactory.getProductDao(RuntimeEnvironment.getApplication()).removeInfo(RuntimeEnvironment.getApplication(), "1");
        InfoDetailActivity detail = openDetail("1");
        assertEquals("招聘面点师", ((TextView) detail.findViewById(R.id.info_detail_title_text)).getText().toString());
        assertEquals("信息编号：1", ((TextView) detail.findViewById(R.id.info_detail_no_text)).getText().toString());
        // The back view stores post 1 as a favourite. A second press finds it already stored and
        // shows a different toast.
        detail.findViewById(R.id.info_detail_back).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.info_detail_back).performClick();
        assertEquals("您已收藏该条信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportIsSubmittedFromTheDetail() {
        InfoDetailActivity detail = openDetail("1");
        detail.findViewById(R.id.info_detail_report).performClick();
        // Sheet item 2 opens ReportActivity.
        pickSheetItem(2);
        ReportActivity report = next(detail, ReportActivity.class);
        // An empty reason is refused with a toast before any reply is awaited.
        report.findViewById(R.id.btn_submit).performClick();
        assertEquals("举报内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.input_reazon)).setText("电话打不通");
        report.findViewById(R.id.btn_submit).performClick();
        // The report screen finishes once the server accepts the report, so this waits for that
        // reply.
        waitUntil(report::isFinishing);
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resumesOpenWithThePasswordAndCanBeDeleted() {
        InfoDetailActivity detail = openDetail("1");
        detail.findViewById(R.id.info_detail_view_resume).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.content)).setText("1111");
        input.findViewById(R.id.ib_submit).performClick();
        // The resume list starts only after the password check returns, so the start is awaited
        // before next reads it.
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        InfoResumeListActivity resumes = next(detail, InfoResumeListActivity.class);
        RecyclerView list = resumes.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        assertEquals("张三", ((TextView) row(list, 0).findViewById(R.id.uname)).getText().toString());
        // Clicking a row opens a dialog list. Item 1 deletes that resume, leaving one row.
        row(list, 0).performClick();
        pickListItem(1);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
    }
}
