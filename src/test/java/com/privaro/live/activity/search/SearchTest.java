/*
 * Signed-in checks of search. open builds the search activity with the given searchshop flag, and
 * tab finds a tab fragment by class. search types a keyword, taps the search button and waits for
 * an exact row count, and firstRow binds row 0 without a layout pass. The tests cover the info and
 * shop searches, switching tabs, and the country-wide shop list with its own search box.
 */
package com.privaro.live.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privaro.live.R;
import com.privaro.live.activity.SignedInBackendTest;
import com.privaro.live.activity.catagory.InfoDetailActivity;
import com.privaro.live.activity.promotion.ShopLeadActivity;
import com.privaro.live.activity.search.fragment.SearchInfoFragment;
import com.privaro.live.activity.search.fragment.SearchShopFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends SignedInBackendTest {

    private static SearchableActivity open(boolean searchShop) {
        Intent intent = new Intent().putExtra("cateid", "").putExtra("searchshop", searchShop);
        return Robolectric.buildActivity(SearchableActivity.class, intent).setup().get();
    }

    private static Fragment tab(SearchableActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        // A missing tab fails the test, with the tab's class name as the message.
        throw new AssertionError(type.getSimpleName());
    }

    /** Types the keyword into the tab, taps its search button and returns the first row once shown. */
    private static View search(Fragment tab, String keyword, int rows) {
        View root = tab.getView();
        ((EditText) root.findViewById(R.id.search_input)).setText(keyword);
        root.findViewById(R.id.search_btn).performClick();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        // Waits for exactly this many rows, so a list of any other size does not pass.
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == rows);
        return firstRow(list);
    }

    /** Row 0 as the list's adapter builds and binds it. */
    @SuppressWarnings("unchecked")
    private static View firstRow(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // createViewHolder and bindViewHolder build row 0 through the adapter itself, without a
        // layout pass.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        return holder.itemView;
    }

    @Test
    public void infoSearchListsMatchingPostsAndOpensOne() {
        SearchableActivity activity = open(false);
        // 面点 must match one post, titled 招聘面点师.
        View row = search(tab(activity, SearchInfoFragment.class), "面点", 1);
        assertEquals("招聘面点师", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // Tapping the row body opens InfoDetailActivity.
        row.findViewById(R.id.ll_body).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tabButtonsShowTheirOwnTab() {
        SearchableActivity activity = open(false);
        activity.findViewById(R.id.shop_tab_btn).performClick();
        // Runs queued main-looper work, so the tab switch has taken effect before isHidden is
        // read.
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(tab(activity, SearchShopFragment.class).isHidden());
        assertTrue(tab(activity, SearchInfoFragment.class).isHidden());
        activity.findViewById(R.id.info_tab_btn).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(tab(activity, SearchInfoFragment.class).isHidden());
    }

    @Test
    public void shopSearchListsTheCityShopsAndOpensOne() {
        SearchableActivity activity = open(true);
        // The one-character keyword 面 must match one shop, 老街面馆, which opens with shopId 1.
        View row = search(tab(activity, SearchShopFragment.class), "面", 1);
        assertEquals("老街面馆", ((TextView) row.findViewById(R.id.tv_shop_name)).getText().toString());
        row.findViewById(R.id.ll_body).performClick();
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("shopId"));
    }

    @Test
    public void countrywideShopsLoadSearchAndOpen() {
        Activity activity = Robolectric.buildActivity(CountrywideShopActivity.class, new Intent().putExtra("cityId", "1")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> shops = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The list first loads three shops for city 1.
        waitUntil(() -> shops.getData().size() == 3);
        ((EditText) activity.findViewById(R.id.search_input)).setText("特产");
        activity.findViewById(R.id.search_btn).performClick();
        // 特产 must narrow the list to one shop, 云冈特产.
        waitUntil(() -> shops.getData().size() == 1);
        View row = firstRow(list);
        assertEquals("云冈特产", ((TextView) row.findViewById(R.id.shop_name_tv)).getText().toString());
        // Calls the adapter's item click listener directly with row 0, as a tap on that row would.
        shops.getOnItemClickListener().onItemClick(shops, row, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopLeadActivity.class.getName(), next.getComponent().getClassName());
        // The shop lead screen must receive shopId 3.
        assertEquals("3", next.getStringExtra("shopId"));
    }
}
