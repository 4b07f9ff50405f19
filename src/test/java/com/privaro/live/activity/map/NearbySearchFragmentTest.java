/*
 * Hosts NearbySearchFragment in Area_info_SelectActivity against the test backend and checks the
 * nearby shop list around a fix set through the privaro.location property. The first load returns
 * one shop and marks loading as ended. Choosing sheet item 2 from the radius button reloads the
 * list with two shops, and a row click opens ShopLeadActivity with that shop's id. With no fix
 * set, the fragment shows a locating-failed toast.
 */
package com.privaro.live.activity.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.privaro.live.R;
import com.privaro.live.activity.city.select.Area_info_SelectActivity;
import com.privaro.live.activity.promotion.ShopLeadActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.BackendTest;

/** Nothing in the app hosts this fragment, so an ABaseActivity of the app hosts it here. */
@RunWith(RobolectricTestRunner.class)
public class NearbySearchFragmentTest extends BackendTest {

    @After
    public void clearLocation() {
        // The property is JVM-wide, so it is cleared after each test; the second test relies on it
        // being absent.
        System.clearProperty("privaro.location");
    }

    /**
     * Each call builds a new host activity and adds a new fragment with commitNow, so the view
     * exists on return; the location property is set before calling, as the first test does.
     */
    private static NearbySearchFragment host() {
        NearbySearchFragment fragment = new NearbySearchFragment();
        Robolectric.buildActivity(Area_info_SelectActivity.class).setup().get()
                .getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void shopsAroundTheFixLoadAndAWiderRadiusFindsMore() {
        System.setProperty("privaro.location", "37.87,112.55");
        NearbySearchFragment fragment = host();
        RecyclerView list = fragment.getView().findViewById(R.id.list_recycler);
        final NearbyAdapter adapter = (NearbyAdapter) list.getAdapter();
        waitUntil(() -> adapter.getData().size() == 1);
        assertEquals("老街面馆", adapter.getData().get(0).getTitle());
        // LoadMoreStatus.End means the adapter expects no further pages for this radius.
        assertEquals(LoadMoreStatus.End, adapter.getLoadMoreModule().getLoadMoreStatus());

        fragment.getView().findViewById(R.id.but).performClick();
        ListView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.list_sheet);
        // Sheet item 2 is the radius choice that brings in the second shop; the adapter instance
        // captured above receives the new data.
        sheet.getAdapter().getView(2, null, sheet).findViewById(R.id.txt_sheet_item).performClick();
        waitUntil(() -> adapter.getData().size() == 2);

        // Idling lets the RecyclerView bind the new rows so a view holder exists at position 1.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent shop = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(ShopLeadActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("2", shop.getStringExtra("shopId"));
    }

    @Test
    public void noFixSaysLocatingFailed() {
        // No property is set here, so the fragment has no fix; idling runs posted work before the
        // toast is read.
        host();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("定位失败！", ShadowToast.getTextOfLatestToast());
    }
}
