/*
 * Drives the shop booking form against the test backend and checks what the server stores and
 * which screen follows. book signs in, opens the form for shop 1 with one BuyGoodsEntity, fills it
 * with the given head count and taps the book button. orders reads the shop's order list back from
 * the server. An unpaid booking leaves the form open, while a paid one finishes it and hands a
 * code to the verification-code screen. The paid flag set through BillingStandIn persists between
 * tests, so the After hook clears it after each test.
 */
package com.privaro.live.activity.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaro.live.R;
import com.privaro.live.activity.promotion.bean.BuyGoodsEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import com.google.gson.JsonArray;

import pay.BillingStandIn;
import support.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class ShopPlaceOrderActivityTest extends BackendTest {

    @After
    public void unpaid() {
        BillingStandIn.setPaidForTests(false);
    }

    private static JsonArray orders() {
        // Queries goods_order for shop 1 with iscorp set to 1 and returns the order array; the
        // unpaid test counts it before and after booking to see exactly one new row.
        return server.call("api/user.php", Map.of("do", "goods_order", "iscorp", "1", "shopid", "1")).getAsJsonArray("order");
    }

    /** xUtils' click binding drops any click that comes within 300 ms of the one before. */
    private static void pauseForClick() {
        try {
            Thread.sleep(400);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private ShopPlaceOrderActivity book(String people) {
        // Set before the activity is built, so the sign-in is in place during its setup.
        System.setProperty("privaro.signin", "wx-zhang");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopPlaceOrderActivity.class)
                .putExtra("goodsBeanList", new ArrayList<>(Collections.singletonList(new BuyGoodsEntity("1", 2))))
                .putExtra("shopid", "1").putExtra("shopname", "老街面馆").putExtra("shopaddr", "柳巷8号");
        ShopPlaceOrderActivity activity = Robolectric.buildActivity(ShopPlaceOrderActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_people)).setText(people);
        ((EditText) activity.findViewById(R.id.et_shopkeeper)).setText("张三");
        ((EditText) activity.findViewById(R.id.et_mobile)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.et_address)).setText("迎泽大街1号");
        // Pauses so this click is not dropped for following too closely on an earlier one.
        pauseForClick();
        activity.findViewById(R.id.tv_book).performClick();
        return activity;
    }

    @Test
    public void unpaidOrderIsStoredAndTheFormStays() {
        int before = orders().size();
        ShopPlaceOrderActivity activity = book("");
        // The first tap, with an empty head count, only raises this toast; the head count is then
        // filled in and the button tapped again.
        assertEquals("请输入人数", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_people)).setText("2");
        pauseForClick();
        activity.findViewById(R.id.tv_book).performClick();
        // Waits for exactly one more order than before the booking.
        waitUntil(() -> orders().size() == before + 1);
        // Row 0 is read as the new order, so the newest order is expected first in the list.
        assertEquals("24.00", orders().get(0).getAsJsonObject().get("totalfee").getAsString());
        // Runs queued main-looper work, so any screen start or finish caused by the order has
        // happened before the two checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void paidOrderShowsItsVerificationCode() {
        BillingStandIn.setPaidForTests(true);
        ShopPlaceOrderActivity activity = book("2");
        waitUntil(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        String code = next.getStringExtra("code");
        // The result extra must be the code with a "verification:" prefix; a code of 1234, for
        // example, gives "verification:1234".
        assertEquals("verification:" + code, next.getStringExtra("result"));

        // Builds the verification screen from the intent the form sent, so it reads the same
        // extras.
        ShopGoodsVerificationCodeActivity shown = Robolectric.buildActivity(ShopGoodsVerificationCodeActivity.class, next).setup().get();
        assertEquals(code, ((TextView) shown.findViewById(R.id.tv_xcoude)).getText().toString());
        ImageView qr = shown.findViewById(R.id.siv_qr_image);
        // The QR image arrives later; the test ends once the view holds a BitmapDrawable.
        waitUntil(() -> qr.getDrawable() instanceof BitmapDrawable);
    }
}
