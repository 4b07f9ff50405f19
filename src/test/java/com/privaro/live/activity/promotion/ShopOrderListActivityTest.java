/*
 * Opens ShopOrderListActivity as the merchant of shop 1 and works on its orders: delivering one,
 * opening a detail, and acting on paid and unpaid orders through each row's menu. Setup signs in
 * through a system property and stores user 2, marked as corporate, in UserSession. The row helper
 * waits until a bound row shows the given order number and returns it, and the menu helper opens
 * that row's menu dialog and clicks an item by position. The last test places two orders on the
 * server before opening the list, and the paid flag is reset after each test.
 */
package com.privaro.live.activity.promotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privaro.live.R;
import com.privaro.live.activity.promotion.bean.ShopOrderDetailBean;
import com.privaro.live.activity.user.bean.UserLoginBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Map;

import pay.BillingStandIn;
import session.UserSession;
import support.BackendTest;

/**
 * The very tall screen lets the list bind many order rows at once, since row only searches
 * laid-out children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class ShopOrderListActivityTest extends BackendTest {

    @Before
    public void merchantSignedIn() {
        System.setProperty("privaro.signin", "wx-shop1");
        UserLoginBean user = new UserLoginBean();
        // User 2 with iscorp 1 is the merchant account; the activity also gets isCorp 1 as an
        // extra.
        user.setUserid("2");
        user.setIscorp("1");
        UserSession.getInstance().setUser(user);
        UserSession.getInstance().setLoggedIn(true);
    }

    @After
    public void unpaid() {
        // The paid flag is shared state, so it is switched back off after each test.
        BillingStandIn.setPaidForTests(false);
    }

    private static ShopOrderListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopOrderListActivity.class)
                .putExtra("shopId", "1").putExtra("isCorp", "1");
        return Robolectric.buildActivity(ShopOrderListActivity.class, intent).setup().get();
    }

    /**
     * Finds the order by its visible number instead of by position, so reloads that reorder rows
     * do not matter; if several rows match, the last one is returned.
     */
    private static View row(ShopOrderListActivity activity, String orderId) {
        RecyclerView list = activity.findViewById(R.id.rv_content);
        View[] found = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView no = list.getChildAt(i).findViewById(R.id.tv_order_no);
                if (no != null && no.getText().toString().equals("订单号：" + orderId)) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void menu(View row, int item) {
        row.findViewById(R.id.iv_menu).performClick();
        // Menu items are picked by position in list_brand_search: 0 opens the detail, 1 deletes,
        // and 2 moves a paid order on.
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.list_brand_search);
        shadowOf(items).performItemClick(item);
    }

    @Test
    public void deliveringAnOrderShowsItDelivered() {
        ShopOrderListActivity activity = open();
        // tv_button2 delivers the order; the row is found afresh by its number for the state
        // check.
        row(activity, "1").findViewById(R.id.tv_button2).performClick();
        waitUntil(() -> ((TextView) row(activity, "1").findViewById(R.id.tv_state)).getText().toString().equals("已发货"));
    }

    @Test
    public void detailListsTheOrderLines() {
        ShopOrderListActivity activity = open();
        menu(row(activity, "1"), 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        ShopOrderDetailActivity shown = Robolectric.buildActivity(ShopOrderDetailActivity.class, detail).setup().get();
        ListView lines = shown.findViewById(R.id.shop_order_lv);
        // The detail is built from the very intent the menu started, and its first line is read
        // from the adapter as a ShopOrderDetailBean.
        assertEquals("刀削面", ((ShopOrderDetailBean) lines.getAdapter().getItem(0)).getGoodsname());
    }

    @Test
    public void paidOrderTurnsToBeDeliveredAndUnpaidCanBeDeleted() {
        // One order map is posted twice, so the two orders have the same contents and differ only
        // in the ids the server returns.
        Map<String, String> order = Map.of("do", "sche_order", "shopid", "1", "openid", "wx-zhang", "telman", "李四",
                "mobile", "13900000001", "address", "x", "goodslist", "{\"3\":\"1\"}");
        String paid = server.call("api/user.php", order).get("orderid").getAsString();
        String unpaid = server.call("api/user.php", order).get("orderid").getAsString();
        // The paid flag is set before the list opens; menu item 2 on the first order then turns
        // its state to 待发货.
        BillingStandIn.setPaidForTests(true);
        ShopOrderListActivity activity = open();
        menu(row(activity, paid), 2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("待发货", ((TextView) row(activity, paid).findViewById(R.id.tv_state)).getText().toString());

        // Menu item 1 deletes the second order; the server's order list for shop 1 is then awaited
        // until it holds 2 orders.
        menu(row(activity, unpaid), 1);
        waitUntil(() -> server.call("api/user.php", Map.of("do", "goods_order", "iscorp", "1", "shopid", "1"))
                .getAsJsonArray("order").size() == 2);
    }
}
