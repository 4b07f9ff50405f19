/*
 * Opens a promotion in ShopCuxiaoDetailActivity, enters a phone number, submits, and checks the
 * answer dialog for a free and a paid coupon. The grab helper waits for the detail to load before
 * submitting, then waits for the dialog that carries the answer text. For the paid coupon, the
 * dialog's submit button opens ShopCuxiaoVerificationCodeActivity only when the paid flag is set.
 * The flag is reset after every test.
 */
package com.privaro.live.activity.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.privaro.live.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pay.BillingStandIn;
import support.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class ShopCuxiaoDetailActivityTest extends BackendTest {

    @After
    public void unpaid() {
        // The paid flag is shared state, so it is switched back off after each test.
        BillingStandIn.setPaidForTests(false);
    }

    /** Opens the promotion, enters a phone number and submits; returns the answer's dialog. */
    private static Dialog grab(ShopCuxiaoDetailActivity[] out, String id, String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopCuxiaoDetailActivity.class).putExtra("id", id);
        ShopCuxiaoDetailActivity activity = Robolectric.buildActivity(ShopCuxiaoDetailActivity.class, intent).setup().get();
        // The activity goes back through a one-element array because the method's return value is
        // the dialog.
        out[0] = activity;
        TextView title = activity.findViewById(R.id.tv_shopname);
        // Submitting only after the title is filled means the promotion detail has arrived from
        // the backend.
        waitUntil(() -> title.getText().length() > 0);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.btn_submit).performClick();
        // Dialogs without tv_Content are passed over; the wait ends on the dialog carrying the
        // answer text.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_Content) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void freeCouponIsTakenAndOffersSharing() {
        ShopCuxiaoDetailActivity[] a = new ShopCuxiaoDetailActivity[1];
        Dialog dialog = grab(a, "1", "13900000009");
        // Promotion 1 is free: the answer reads as taken and the dialog's cancel button is
        // relabelled as share.
        assertEquals("领取成功", ((TextView) dialog.findViewById(R.id.tv_Content)).getText().toString());
        assertEquals("分享", ((TextView) dialog.findViewById(R.id.ib_cancel)).getText().toString());
    }

    @Test
    public void unpaidCouponStaysOnTheDetail() {
        ShopCuxiaoDetailActivity[] a = new ShopCuxiaoDetailActivity[1];
        Dialog dialog = grab(a, "2", "13900000008");
        // Promotion 2 needs payment; with the flag unset, its submit starts nothing, which is
        // checked after idling the main looper.
        dialog.findViewById(R.id.ib_submit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(a[0]).getNextStartedActivity());
    }

    @Test
    public void paidCouponOpensItsVerificationCode() {
        // Setting the flag lets the payment succeed, so the answer dialog's submit goes on to the
        // verification code screen.
        BillingStandIn.setPaidForTests(true);
        ShopCuxiaoDetailActivity[] a = new ShopCuxiaoDetailActivity[1];
        Dialog dialog = grab(a, "2", "13900000007");
        dialog.findViewById(R.id.ib_submit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(a[0]).getNextStartedActivity();
        assertEquals(ShopCuxiaoVerificationCodeActivity.class.getName(), next.getComponent().getClassName());

        ShopCuxiaoVerificationCodeActivity shown = Robolectric.buildActivity(ShopCuxiaoVerificationCodeActivity.class, next).setup().get();
        // The verification screen shows exactly the code passed to it in the code extra.
        assertEquals(next.getStringExtra("code"), ((TextView) shown.findViewById(R.id.tv_code)).getText().toString());
    }
}
