/*
 * Opens four dialogs on a Robolectric activity and records what each reports through its listener
 * in the shared picked list: the VIP-call dialog's phone option, the privacy dialog's two links
 * and its consent, the quick-buy list's tapped category, and the recharge dialog's amount and
 * note. Each test finds views by id, clicks them as a user would, then compares picked with the
 * expected order.
 */
package com.privaro.live.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privaro.live.R;
import com.privaro.live.activity.promotion.bean.ShopQuickBuyCateBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dialog.AddVipCallDialog;

@RunWith(RobolectricTestRunner.class)
public class ServiceDialogsTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets a fresh activity and an
     * empty list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> picked = new ArrayList<>();

    @Test
    public void vipCallDialogReportsThePhoneOption() {
        AddVipCallDialog dialog = new AddVipCallDialog(activity);
        dialog.bind("不能查看电话", "4000000001", "开通会员");
        dialog.show();
        // The listener is set after show(), so the dialog must read it at click time. The phone
        // option is reported as 2, and the same click dismisses the dialog.
        dialog.setListener(picked::add);
        TextView phone = dialog.findViewById(R.id.tv_phone);
        assertEquals("入会电话：4000000001", phone.getText().toString());
        phone.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Collections.singletonList(2), picked);
    }

    @Test
    public void privacyDialogReportsItsLinksAndTheConsent() {
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity, 1000);
        dialog.setListener(new PrivacyPolicyDialog.OnPrivacyClickListener() {
            public void onAgree() {
                picked.add("agree");
            }

            public void onDisagree() {
                picked.add("disagree");
            }

            public void onLinkClick(int uniqueId) {
                picked.add(uniqueId);
            }
        });
        dialog.show();
        TextView desc = dialog.findViewById(R.id.policy_desc);
        Spanned text = (Spanned) desc.getText();
        // The spans are clicked in text order. The expected list shows that the first reports id 1
        // and the second id 2, before the agree button adds "agree".
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(desc);
        }
        dialog.findViewById(R.id.btn_agree).performClick();
        assertEquals(java.util.Arrays.asList(1, 2, "agree"), picked);
    }

    @Test
    public void quickBuyCategoryDialogReportsTheTappedCategory() {
        QuickBuyCateDialog dialog = new QuickBuyCateDialog(activity);
        ShopQuickBuyCateBean.QuickBuyCateSubBean cate = new ShopQuickBuyCateBean.QuickBuyCateSubBean();
        cate.catname = "面食";
        dialog.setData("全部分类", Collections.singletonList(cate));
        dialog.setListener(picked::add);
        dialog.show();
        RecyclerView list = dialog.findViewById(R.id.rv_cate);
        // RecyclerView creates no child views until it is measured and laid out. Without these two
        // calls, getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        assertEquals(Collections.singletonList(cate), picked);
    }

    @Test
    public void rechargeDialogAsksForAnAmountBeforeReportingIt() {
        // The lambda joins amount and note as "amount/note", so one list entry checks both values.
        DialogHelper.showRechargeDialog(activity, "充值金额", "元", (amount, note) -> picked.add(amount + "/" + note));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty amount is refused with a toast, and a lone "." reports nothing. Only "50" with
        // a note gets through: it reports "50/店铺充值" and closes the dialog.
        dialog.findViewById(R.id.ib_submit).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.input_amount)).setText(".");
        dialog.findViewById(R.id.ib_submit).performClick();
        assertTrue(picked.isEmpty());
        ((EditText) dialog.findViewById(R.id.input_amount)).setText("50");
        ((EditText) dialog.findViewById(R.id.input_note)).setText("店铺充值");
        dialog.findViewById(R.id.ib_submit).performClick();
        assertEquals(Collections.singletonList("50/店铺充值"), picked);
        assertTrue(!dialog.isShowing());
    }
}
