/*
 * Signed-in checks of the paid and shared actions on search results. firstInfoRow searches the
 * info tab and builds its single row directly. waitForMessage waits for a showing dialog with a
 * given message, and shareToWechat picks WeChat in the share panel. The paid-call test clears a
 * process-wide cache entry and sets the paid flag, then resets the flag in finally. The share
 * tests check the success message, and for a post also check that the server marks it pinned.
 */
package com.privaro.live.activity.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privaro.live.R;
import com.privaro.live.activity.SignedInBackendTest;
import com.privaro.live.util.KeyValueCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import pay.BillingStandIn;

@RunWith(RobolectricTestRunner.class)
public class SearchPayAndShareTest extends SignedInBackendTest {

    /** Searches the info tab and returns the first row as its adapter binds it. */
    @SuppressWarnings("unchecked")
    private static View firstInfoRow(SearchableActivity activity, String keyword) {
        // Fragment 0 is taken to be the info tab.
        Fragment tab = activity.getSupportFragmentManager().getFragments().get(0);
        ((EditText) tab.getView().findViewById(R.id.search_input)).setText(keyword);
        tab.getView().findViewById(R.id.search_btn).performClick();
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        // Waits for exactly one match before building its row.
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Creates and binds the holder for row 0 directly, so the row's views exist without a
        // layout pass.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        return holder.itemView;
    }

    private static SearchableActivity open() {
        return Robolectric.buildActivity(SearchableActivity.class,
                new Intent().putExtra("cateid", "").putExtra("searchshop", false)).setup().get();
    }

    /** Waits for a showing dialog with that message. */
    private static void waitForMessage(String message) {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The message view is looked up only when a dialog exists.
            TextView text = d == null ? null : d.findViewById(R.id.message);
            return d.isShowing() && text != null && message.contentEquals(text.getText());
        });
    }

    /** Waits for the share panel and picks WeChat. */
    private static void shareToWechat() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.wechat) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
    }

    @Test
    public void paidCallIsRememberedAndDialled() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE");
        // the cache is process-wide: start without a number another test paid for
        KeyValueCache.getInstance().put("2", null);
        BillingStandIn.setPaidForTests(true);
        // The finally block resets the paid flag even if an assertion fails, since the flag
        // outlives this test.
        try {
            SearchableActivity activity = open();
            // The money icon of the row opens a dialog that confirmDialog accepts.
            firstInfoRow(activity, "两居室").findViewById(R.id.iv_money).performClick();
            confirmDialog();
            // After payment the number is stored under key 2, here 13800000001.
            waitUntil(() -> KeyValueCache.getInstance().get("2") != null);
            assertEquals("13800000001", KeyValueCache.getInstance().get("2"));
            // The same number is then shown in a dialog.
            waitForMessage("13800000001");
        } finally {
            BillingStandIn.setPaidForTests(false);
        }
    }

    @Test
    public void sharedPostIsPinned() {
        SearchableActivity activity = open();
        // On this row, the ll_call view opens the share panel.
        firstInfoRow(activity, "面点").findViewById(R.id.ll_call).performClick();
        shareToWechat();
        waitForMessage("分享成功，信息已置顶");
        Map<String, String> p = new HashMap<>();
        p.put("do", "info");
        p.put("id", "1");
        // After the share, post 1 must read redb 1, the pinned state that the message announces.
        assertEquals(1, server.call("mode.php", p).get("redb").getAsInt());
    }

    @Test
    public void countrywideShareIsReported() {
        Activity activity = Robolectric.buildActivity(CountrywideShopActivity.class, new Intent().putExtra("cityId", "1")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits for all three country-wide shops before sharing.
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 3);
        // On this screen, left_btn opens the share panel.
        activity.findViewById(R.id.left_btn).performClick();
        shareToWechat();
        waitForMessage("分享成功");
    }
}
