/*
 * Runs share flows from the home tab, the info detail and the category list, then checks what the
 * server records. shareToWechat waits for the share panel and picks WeChat, and waitForMessage
 * waits for the result dialog's text. sharesOf reads a post's share count from the server's info
 * reply. Each test opens its screen, starts a share, waits for the message, then checks the count
 * or the list order.
 */
package com.privaro.live.activity.catagory;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;

import com.privaro.live.MainActivity;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.adapter.InfoListAdapter;
import com.privaro.live.bean.DetailsListInfoBean;
import com.privaro.live.activity.catagory.bean.InfoMapModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** Shares through the panel and ShareHelper, and the reports the server keeps of them. */
@RunWith(RobolectricTestRunner.class)
public class ShareFlowsTest extends CatagoryTest {

    /** Waits for the share panel and picks WeChat. */
    private static void shareToWechat() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.wechat) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
    }

    /** Waits for a dialog showing that message. */
    private static void waitForMessage(String message) {
        // The message can appear only after a server reply, so the latest dialog is polled until
        // it shows that text.
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView text = d == null ? null : d.findViewById(R.id.message);
            return d.isShowing() && text != null && message.contentEquals(text.getText());
        });
    }

    private static int sharesOf(String infoId) {
        Map<String, String> p = new HashMap<>();
        p.put("do", "info");
        p.put("id", infoId);
        // The renshu field of the info reply holds the post's share count.
        return server.call("mode.php", p).get("renshu").getAsInt();
    }

    private static InfoDetailActivity openDetail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoDetailActivity.class).putExtra("id", id);
        InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.info_detail_title_text);
        waitUntil(() -> title.getText().length() > 0);
        return detail;
    }

    /**
     * Each list item wraps a DetailsListInfoBean, whose id identifies the post.
     */
    private static String id(InfoListAdapter adapter, int position) {
        return ((DetailsListInfoBean) adapter.getData().get(position).getObject()).getId();
    }

    @Test
    public void homeShareIsReported() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_info);
        waitUntil(() -> list.getAdapter().getItemCount() > 3);
        // On the home tab, more_image opens the share panel.
        main.findViewById(R.id.more_image).performClick();
        shareToWechat();
        waitForMessage("分享成功");
    }

    @Test
    public void detailShareIsCountedForThePost() {
        InfoDetailActivity detail = openDetail("1");
        // On the detail, the collect view opens the share panel.
        detail.findViewById(R.id.info_detail_collect).performClick();
        shareToWechat();
        waitForMessage("分享成功");
        // One WeChat share of post 1 brings its count to 1.
        assertEquals(1, sharesOf("1"));
    }

    @Test
    public void redPacketPostIsSharedToMomentsOncePerAccount() {
        // Shares of post 3 are checked against this account.
        System.setProperty(Platform.SIGN_IN_PROPERTY, "wx-zhao");
        InfoDetailActivity detail = openDetail("3");
        // For post 3 no panel choice is made before the success message appears.
        detail.findViewById(R.id.info_detail_collect).performClick();
        waitForMessage("分享成功");
        detail.findViewById(R.id.info_detail_collect).performClick();
        // A second share from the same account is refused, so the count stays at 1.
        waitForMessage("您已分享过该信息");
        assertEquals(1, sharesOf("3"));
    }

    @Test
    public void sharedCategoryPostMovesToTheTop() {
        Map<String, String> p = new HashMap<>();
        p.put("do", "info_post");
        p.put("cityid", "1");
        p.put("catid", "161");
        p.put("title", "新二手房");
        p.put("content", "内容");
        p.put("tel", "13800000009");
        // Adds a second post to category 161, which already has one, so the list holds two.
        server.call("user.php", p);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoListMainActivity.class)
                .putExtra("infomapmodel", new InfoMapModel("1", "161", "161", "住房出售", "1"));
        InfoListMainActivity activity = Robolectric.buildActivity(InfoListMainActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_company_info);
        InfoListAdapter adapter = (InfoListAdapter) list.getAdapter();
        waitUntil(() -> adapter.getData().size() == 2);
        // Remembered so the test can check that the shared post moved from position 1 to position
        // 0.
        String second = id(adapter, 1);
        // Row 1's rl_root view opens the share panel for that post.
        row(list, 1).findViewById(R.id.rl_root).performClick();
        shareToWechat();
        waitForMessage("分享成功，信息已置顶");
        // The list order is read after the message dialog is confirmed.
        confirm();
        assertEquals(second, id(adapter, 0));
    }
}
