/*
 * Exercises the shop owner's single-purpose screens, one per test. Each test builds an activity
 * with the extras its callers pass, fills fields through set and clicks the submit control. It
 * then checks the effect on screen or reads the backend back through ask. The expected values
 * depend on the data of the server that the inherited server field calls, as well as on the
 * screens.
 */
package com.privaro.live.activity.user.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.privaro.live.R;
import com.privaro.live.activity.user.UserScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * The tall screen qualifier leaves room for list rows to be laid out, which the row lookups by
 * index rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShopScreensTest extends UserScreenTest {

    /**
     * Takes alternating keys and values and posts them to /api/user.php. For example, ask("do",
     * "shop_msg", "shopid", "1") sends {do=shop_msg, shopid=1}. An odd number of arguments throws
     * ArrayIndexOutOfBoundsException at kv[i + 1], and a repeated key keeps its last value.
     */
    private static JsonObject ask(String... kv) {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return server.call("/api/user.php", p);
    }

    /**
     * Works only for ids that belong to an EditText; any other view fails with ClassCastException.
     */
    private static void set(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void publishedPromotionShowsInMyPromotions() {
        logIn("2", "shop1", "1", "1");
        GoodsCuxiaoPublishActivity p = Robolectric.buildActivity(GoodsCuxiaoPublishActivity.class, new Intent()
                .putExtra("shopId", "1").putExtra("couponId", "").putExtra("code", "2")).setup().get();
        set(p, R.id.fabu_title, "开业八折");
        set(p, R.id.startdateET, "2030.01.01");
        set(p, R.id.enddateET, "2030.02.01");
        set(p, R.id.fabu_content, "全场");
        set(p, R.id.fabu_sup, "50");
        set(p, R.id.fabu_des, "八折");
        p.findViewById(R.id.confirm_bth).performClick();
        // The screen finishing is taken as the sign that publishing is done before the list is
        // opened.
        waitUntil(p::isFinishing);

        UserCuxiaoListActivity list = Robolectric.buildActivity(UserCuxiaoListActivity.class,
                new Intent().putExtra("shopId", "1")).setup().get();
        waitUntil(() -> shows(list, "开业八折"));
        list.findViewById(R.id.user_cuxiao_add).performClick();
        // The list was started with only shopId, so the code 2 on the add intent must come from
        // the list itself.
        assertEquals("2", shadowOf(list).getNextStartedActivity().getStringExtra("code"));
    }

    @Test
    public void memberRechargeIsStored() {
        UserMemberListActivity a = Robolectric.buildActivity(UserMemberListActivity.class,
                new Intent().putExtra("shopid", "1")).setup().get();
        RecyclerView rows = a.findViewById(R.id.recyclerView);
        // Waits for both the shop address and at least one row, because the recharge button is
        // taken from row 0.
        waitUntil(() -> shows(a, "迎泽大街1号") && rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.recharge).performClick();
        // The recharge button opens a dialog, and the latest dialog is taken to be that one.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.input_amount)).setText("50");
        d.findViewById(R.id.ib_submit).performClick();
        // A recharge of 50 is expected to leave the first member at 150.0, so the check relies on
        // that member starting at 100 in the backend's data. The value is compared as the string
        // that Gson returns.
        waitUntil(() -> "150.0".equals(ask("do", "shop_memberlist", "shopid", "1")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("money").getAsString()));
    }

    @Test
    public void couponIsVerified() {
        CouponXiaofeiActivity a = Robolectric.buildActivity(CouponXiaofeiActivity.class,
                new Intent().putExtra("shopid", "1")).setup().get();
        set(a, R.id.input_coupon, "100001");
        set(a, R.id.input_verif, "5678");
        a.findViewById(R.id.btn_submit).performClick();
        // The condition checks the dialog and its message view for null first, because it may run
        // before any dialog has been shown.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null
                && "验证成功".contentEquals(((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText()));
    }

    @Test
    public void withdrawalLowersTheBalance() {
        UserShopTixianActivity a = Robolectric.buildActivity(UserShopTixianActivity.class,
                new Intent().putExtra("shopid", "1").putExtra("money", 5000)).setup().get();
        set(a, R.id.real_name, "王老板");
        set(a, R.id.money, "10");
        a.findViewById(R.id.btn_tixian).performClick();
        waitUntil(a::isFinishing);
        assertEquals(4000, ask("do", "shop_recharge", "shopid", "1").get("recharge").getAsInt());
    }

    @Test
    public void pointsExchangeAddsACoupon() {
        ChangeXiangdaobiActivity a = Robolectric.buildActivity(ChangeXiangdaobiActivity.class).setup().get();
        // Waits for the hint to contain 10, which the screen fills in after a load. The next test
        // shows that submitting without what it loads ends in a toast instead.
        waitUntil(() -> ((EditText) a.findViewById(R.id.input_jifen)).getHint().toString().contains("10"));
        set(a, R.id.input_mobile, "13800000001");
        set(a, R.id.input_jifen, "50");
        a.findViewById(R.id.btn_submit).performClick();
        // A size of 2 expects the exchange to add one entry to a list that already holds one for
        // this mobile number.
        waitUntil(() -> ask("do", "xdb_list", "mob", "13800000001").getAsJsonArray("xdb").size() == 2);
        // The result dialog is expected to echo the 50 points that were entered.
        waitUntil(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "花费积分：50"));
    }

    @Test
    public void pointsExchangeWithoutTheRateAsksAgain() {
        withoutBackend(() -> {
            ChangeXiangdaobiActivity a = Robolectric.buildActivity(ChangeXiangdaobiActivity.class).setup().get();
            set(a, R.id.input_mobile, "13800000001");
            set(a, R.id.input_jifen, "50");
            a.findViewById(R.id.btn_submit).performClick();
            // Read right after the click with no waiting, so the toast must already be shown when
            // performClick returns.
            assertEquals("获取利率失败！", ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void pointsQueryListsCoupons() {
        ShowXiangdaobiJifenActivity a = Robolectric.buildActivity(ShowXiangdaobiJifenActivity.class,
                new Intent().putExtra("shopId", "1").putExtra("isCorp", "1")).setup().get();
        set(a, R.id.phone_input, "13800000001");
        a.findViewById(R.id.btn_jifen_query).performClick();
        // Querying by phone number is expected to list entries showing the shop name 老街面馆.
        waitUntil(() -> shows(a, "老街面馆"));
    }

    @Test
    public void messageReplyIsStored() {
        ShopMsgReplyActivity a = Robolectric.buildActivity(ShopMsgReplyActivity.class,
                new Intent().putExtra("msgId", "1")).setup().get();
        set(a, R.id.shop_reply_content, "周末照常营业");
        a.findViewById(R.id.btn_shop_reply).performClick();
        waitUntil(a::isFinishing);
        // The reply is read from the first message of shop 1, so message 1 must come first in that
        // list.
        assertEquals("周末照常营业", ask("do", "shop_msg", "shopid", "1").getAsJsonArray("msg").get(0)
                .getAsJsonObject().get("reply").getAsString());
    }

    @Test
    public void shopDuobaoOpensItsPeople() {
        UserShopDuobaoListActivity a = Robolectric.buildActivity(UserShopDuobaoListActivity.class,
                new Intent().putExtra("shopid", "2")).setup().get();
        waitUntil(() -> shows(a, "电饭煲"));
        android.widget.ListView list = a.findViewById(R.id.list_view);
        // Goes through the ListView's item-click path for position 0; performClick on the row view
        // would not reach onItemClick.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent people = shadowOf(a).getNextStartedActivity();
        // The people screen is built from the started intent unchanged, so it gets exactly the
        // extras the list put there.
        UserShopDuobaoPeopleActivity p = Robolectric.buildActivity(UserShopDuobaoPeopleActivity.class, people).setup().get();
        waitUntil(() -> shows(p, "13800000001"));
    }

    @Test
    public void couponJoinersLoad() {
        GoodsCuxiaoJoinUserActivity a = Robolectric.buildActivity(GoodsCuxiaoJoinUserActivity.class,
                new Intent().putExtra("couponid", "1")).setup().get();
        // The joiners of coupon 1 are expected to include the member with mobile 13800000001.
        waitUntil(() -> shows(a, "13800000001"));
    }
}
