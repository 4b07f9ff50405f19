/*
 * Drives the shop owner's detail screen under Robolectric. Each test logs in as the owner of shop
 * 1 and opens the detail list, then follows its rows into the introduction web page or into the
 * edit screen. firstValue reads the first row, so waitUntil conditions can tell when the list has
 * loaded. introduction turns a tap on the details row into the HTML that the web page was given.
 */
package com.privaro.live.activity.user.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privaro.live.R;
import com.privaro.live.activity.user.UserScreenTest;
import com.privaro.live.activity.webview.DetailWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The 2000dp height qualifier gives the RecyclerView room to lay out the rows that the loops over
 * getChildCount walk through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShopEditTest extends UserScreenTest {

    private static String firstValue(UserShopDetailActivity a) {
        RecyclerView rows = a.findViewById(R.id.recycler_view);
        // Returns an empty string while the list has no rows, so a waitUntil condition can compare
        // it before data arrives instead of failing on a null getChildAt(0).
        if (rows.getChildCount() == 0) return "";
        return ((TextView) rows.getChildAt(0).findViewById(R.id.item_value)).getText().toString();
    }

    /** 我的 → 我的店铺 as the owner of shop 1. */
    private static UserShopDetailActivity openShop1() {
        logIn("2", "shop1", "1", "1");
        UserShopDetailActivity detail = Robolectric.buildActivity(UserShopDetailActivity.class, new Intent()
                .putExtra("shopName", "我的店铺").putExtra("shopId", "1").putExtra("code", "")).setup().get();
        // The first row's value becomes 老街面馆 only after shop 1 has loaded, so returning earlier
        // would hand callers an empty list.
        waitUntil(() -> "老街面馆".equals(firstValue(detail)));
        return detail;
    }

    /** Taps 查看详情 and returns the page it shows. */
    private static String introduction(UserShopDetailActivity detail) {
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Clicks every row that shows 查看详情 rather than stopping at the first. At least one
            // such row must exist, or getNextStartedActivity below returns null.
            if (shows(rows.getChildAt(i), "查看详情")) rows.getChildAt(i).performClick();
        }
        DetailWebViewActivity page = Robolectric.buildActivity(DetailWebViewActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.webview);
        // The page receives its HTML through loadDataWithBaseURL, so the content is read from that
        // record and not from a loaded URL.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void shopDetailsPageShowsTheIntroduction() {
        assertTrue(introduction(openShop1()).contains("百年老店"));
    }

    @Test
    public void onlyTheDetailsRowShowsTheMoreArrow() {
        RecyclerView rows = openShop1().findViewById(R.id.recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // The more arrow must be VISIBLE exactly on rows showing 查看详情, and GONE, not
            // INVISIBLE, on every other laid-out row.
            assertEquals(shows(row, "查看详情") ? View.VISIBLE : View.GONE, row.findViewById(R.id.more_tag).getVisibility());
        }
    }

    @Test
    public void editedShopShowsInTheNextRead() {
        UserShopDetailActivity detail = openShop1();

        detail.findViewById(R.id.edit_shop).performClick();
        // The same intent is kept so that the result delivered below is matched to this request.
        Intent edit = shadowOf(detail).getNextStartedActivity();
        UserShopTypeUpdateActivity update = Robolectric.buildActivity(UserShopTypeUpdateActivity.class, edit).setup().get();
        ((EditText) update.findViewById(R.id.name)).setText("新街面馆");
        update.findViewById(R.id.btn_submit).performClick();
        waitUntil(update::isFinishing);

        // Result code 1 is handed back for the edit request. The test expects the detail screen to
        // reload, after which the first row shows the new name.
        shadowOf(detail).receiveResult(edit, 1, null);
        waitUntil(() -> "新街面馆".equals(firstValue(detail)));
        // Renaming the shop must leave its introduction unchanged.
        assertTrue(introduction(detail).contains("百年老店"));
    }
}
