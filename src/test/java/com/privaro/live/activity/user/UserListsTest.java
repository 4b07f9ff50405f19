/*
 * Opens each list screen of the user area with a single extra and checks that the backend's seeded
 * rows appear. Two tests go further, opening a message's detail and redeeming a ticket through a
 * password dialog. Only the consumption list sets a logged-in user first.
 */
package com.privaro.live.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.EditText;

import com.privaro.live.R;
import com.privaro.live.activity.user.shop.UserMiaoshaRecordListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class UserListsTest extends UserScreenTest {

    /**
     * Builds any activity type with one string extra; the key differs per screen (userid, shopid
     * or shopId).
     */
    private static <T extends Activity> T open(Class<T> screen, String key, String value) {
        return Robolectric.buildActivity(screen, new Intent().putExtra(key, value)).setup().get();
    }

    @Test
    public void consumptionRecordsLoad() {
        logIn("1", "zhang", "0", "0");
        UserXiaofeiJiluActivity a = open(UserXiaofeiJiluActivity.class, "userid", "1");
        waitUntil(() -> shows(a, "会员充值"));
    }

    @Test
    public void rechargeListLoads() {
        UserChongzhiListActivity a = open(UserChongzhiListActivity.class, "shopid", "1");
        waitUntil(() -> shows(a, "￥100"));
    }

    @Test
    public void duobaoRecordsLoad() {
        UserDuobaoListActivity a = open(UserDuobaoListActivity.class, "userid", "1");
        waitUntil(() -> shows(a, "电饭煲"));
    }

    @Test
    public void messageOpensItsDetail() {
        UserMsgListActivity a = open(UserMsgListActivity.class, "shopId", "1");
        waitUntil(() -> shows(a, "zhang"));
        androidx.recyclerview.widget.RecyclerView list = a.findViewById(R.id.rv_list);
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        // The message text is handed on as the content extra, so it can be checked without
        // building the detail screen.
        assertEquals("周末营业吗？", detail.getStringExtra("content"));
    }

    @Test
    public void stockSearchShowsTheHolder() {
        UserStockSearchActivity a = Robolectric.buildActivity(UserStockSearchActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.inputSearch)).setText("140100199001010011");
        a.findViewById(R.id.tvSearch).performClick();
        // The check passes only once both the holder name and the amount show.
        waitUntil(() -> shows(a, "张三") && shows(a, "120.00"));
    }

    @Test
    public void seckillTicketIsRedeemedWithTheShopPassword() {
        UserMiaoshaRecordListActivity a = Robolectric.buildActivity(UserMiaoshaRecordListActivity.class,
                new Intent().putExtra("userid", "1").putExtra("username", "zhang")).setup().get();
        RecyclerView rows = a.findViewById(R.id.recycler_view);
        waitUntil(() -> shows(a, "满50减10") && rows.getChildCount() > 0);
        // The redeem button sits inside the first row, so it is looked up within that row rather
        // than on the screen.
        rows.getChildAt(0).findViewById(R.id.btn_redeem).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.content)).setText("8888");
        d.findViewById(R.id.ib_submit).performClick();
        // Success is read from the backend rather than the screen: the used=1 list for this user
        // must hold exactly one entry.
        waitUntil(() -> server.call("/api/user.php", java.util.Map.of("do", "user_miaosha", "userid", "zhang", "used", "1")).getAsJsonArray("list").size() == 1);
    }
}
