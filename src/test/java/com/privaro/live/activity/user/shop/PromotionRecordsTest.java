/*
 * Walks the shop's promotion screens: from the promotion list through an action sheet to a detail,
 * then to the editor for an unchecked promotion. It also verifies a coupon record with the shop
 * password and opens a message reply. Each next screen is built from the Intent the previous one
 * started, and results going back are delivered by hand with receiveResult.
 */
package com.privaro.live.activity.user.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.privaro.live.R;
import com.privaro.live.activity.user.UserMsgListActivity;
import com.privaro.live.activity.user.UserScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PromotionRecordsTest extends UserScreenTest {

    /**
     * Fails at once if the started screen is not the expected type, then builds it from the same
     * Intent so its extras carry over.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** My promotions → a row → 商品详情. */
    private static GoodsCuxiaoDetailActivity detailOf(String title) {
        UserCuxiaoListActivity list = Robolectric.buildActivity(UserCuxiaoListActivity.class,
                new Intent().putExtra("shopId", "1")).setup().get();
        RecyclerView rows = list.findViewById(R.id.goods_cuxiao_list);
        waitUntil(() -> shows(list, title) && rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Every row showing the title is clicked, not only the first; with one match this
            // opens one sheet.
            if (shows(rows.getChildAt(i), title)) rows.getChildAt(i).findViewById(R.id.root_layout).performClick();
        }
        ListView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.list_sheet);
        // Builds the sheet's first row through its adapter instead of reading a laid-out child,
        // then clicks its text; next then expects the detail screen.
        sheet.getAdapter().getView(0, null, sheet).findViewById(R.id.txt_sheet_item).performClick();
        return next(list, GoodsCuxiaoDetailActivity.class);
    }

    private static String day(long stamp) {
        // The stamp is in seconds, so it is scaled to milliseconds; comparing whole days means
        // time of day is ignored and the default time zone applies to both sides alike.
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(stamp * 1000));
    }

    @Test
    public void checkedPromotionCannotBeChanged() {
        GoodsCuxiaoDetailActivity d = detailOf("满50减10");
        assertEquals(true, shows(d, "已审核（不可修改）") && shows(d, day(1893456000L)));
        d.findViewById(R.id.btn_update).performClick();
        assertEquals("该商品已通过审核，不可修改！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uncheckedPromotionIsChanged() {
        logIn("2", "shop1", "1", "1");
        // A new coupon is saved first; it uses the same end stamp that the checked promotion shows
        // in the first test.
        server.call("/api/user.php", Map.of("do", "coupon_save", "shopid", "1", "title", "开业八折", "des", "八折",
                "ctype", "折扣券", "sup", "8", "enddate", "1893456000"));
        GoodsCuxiaoDetailActivity d = detailOf("开业八折");
        assertEquals(true, shows(d, "未审核（可修改）") && shows(d, "折扣："));
        d.findViewById(R.id.btn_update).performClick();
        GoodsCuxiaoUpdateActivity u = next(d, GoodsCuxiaoUpdateActivity.class);
        ((EditText) u.findViewById(R.id.fabu_title)).setText("开业七折");
        u.findViewById(R.id.confirm_bth).performClick();
        waitUntil(u::isFinishing);
        JsonObject saved = server.call("/api/user.php", Map.of("do", "coupon_list", "shopid", "1"))
                .getAsJsonArray("goods").get(1).getAsJsonObject();
        assertEquals("开业七折", saved.get("title").getAsString());
        assertEquals("折扣券", saved.get("ctype").getAsString());
        assertEquals(day(1893456000L), day(saved.get("enddate").getAsLong()));
        // The editor's result 1 is delivered to the detail, which then reports result code 1 as
        // well.
        shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivityForResult().intent, 1, null);
        assertEquals(1, shadowOf(d).getResultCode());
    }

    @Test
    public void couponRecordIsVerifiedWithTheShopPassword() {
        server.call("/api/user.php", Map.of("do", "shop_cp_tel", "cpid", "2", "mobile", "13800000002", "userid", "2"));
        UserCuxiaoRecordListActivity a = Robolectric.buildActivity(UserCuxiaoRecordListActivity.class,
                new Intent().putExtra("userid", "2").putExtra("username", "shop1")).setup().get();
        RecyclerView rows = a.findViewById(R.id.recyclerView);
        waitUntil(() -> shows(a, "特产9折") && rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.verifyButton).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.content)).setText("1234");
        d.findViewById(R.id.ib_submit).performClick();
        // Waiting for the record to leave the current tab first ensures the used tab is opened
        // after the verification has landed.
        waitUntil(() -> !shows(a, "特产9折"));
        a.findViewById(R.id.cx_tab_used).performClick();
        waitUntil(() -> shows(a, "特产9折"));
    }

    @Test
    public void messageDetailOpensTheReply() throws Exception {
        UserMsgListActivity list = Robolectric.buildActivity(UserMsgListActivity.class, new Intent().putExtra("shopId", "1")).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        waitUntil(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        ShopMsgDetailActivity d = next(list, ShopMsgDetailActivity.class);
        assertEquals(true, shows(d, "周末营业吗？") && shows(d, "zhang"));
        d.findViewById(R.id.right_text).performClick();
        Intent reply = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals("1", reply.getStringExtra("msgId"));
        shadowOf(d).receiveResult(reply, 1, null);
        // A reply result of 1 comes back as result code 2 on the detail screen.
        assertEquals(2, shadowOf(d).getResultCode());
    }
}
