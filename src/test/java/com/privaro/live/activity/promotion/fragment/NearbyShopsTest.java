/*
 * Checks the nearby tabs of the shop list screen. The device location comes from the
 * privaro.location system property, which the Before hook sets beside shop 1 and the After hook
 * clears. main holds the list activity, opened on category 7 in city 140100. The list test waits
 * for exactly one shop and taps it. The map tests tap shop 1's marker and then its info window
 * with synthetic touches until a shop screen starts. The last test replaces the backend so the
 * map's first search fails, restores it, then pans the map so another search can find shop 1.
 */
package com.privaro.live.activity.promotion.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.privaro.live.R;
import com.privaro.live.ShxdApplication;
import com.privaro.live.activity.catagory.bean.CuxiaoMapModel;
import com.privaro.live.activity.promotion.PromotionListMainActivity;
import com.privaro.live.bean.CityBean;
import com.privaro.live.database.DbHelp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import session.UserSession;
import support.BackendTest;

/** The nearby tabs of the shop lists, at a fix beside shop 1 (category 7). */
@RunWith(RobolectricTestRunner.class)
public class NearbyShopsTest extends BackendTest {
    private PromotionListMainActivity main;

    @Before
    public void openAtShop1() {
        System.setProperty("privaro.location", "37.8705,112.55,太原市");
        // Done before the activity is built, so its setup runs with the SDKs, the database and the
        // saved city in place.
        ShxdApplication.getInstance().initSdks();
        DbHelp.getInstance().CreateDataBase(ShxdApplication.getInstance());
        UserSession.getInstance().saveCity(new CityBean("1", "太原", "140100"));
        Intent intent = new Intent(ShxdApplication.getInstance(), PromotionListMainActivity.class)
                .putExtra("cuxiaomap", new CuxiaoMapModel("1", "140100", "7", "7", "美食"));
        main = Robolectric.buildActivity(PromotionListMainActivity.class, intent).setup().get();
    }

    @After
    public void noFix() {
        System.clearProperty("privaro.location");
    }

    @Test
    public void nearbyListShowsShopsInRangeAndOpensOne() {
        main.findViewById(2131296868).performClick();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Casts the adapter to NearbyAdapter to read its data; the single item is expected to be
        // shop 1.
        waitUntil(() -> ((com.privaro.live.activity.map.NearbyAdapter) list.getAdapter()).getData().size() == 1);
        // Gives the list a size and a layout pass; without one, findViewHolderForAdapterPosition
        // finds no holder for row 0.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("shopId"));
    }

    /** Touches down at (x, y), moves up by dy (none: a tap) and lifts. */
    private static void touch(View view, float x, float y, float dy) {
        // With dy of 335 at (540, 1000), this sends DOWN at (540, 1000), then MOVE and UP at (540,
        // 665); with dy of 0 it sends only DOWN and UP at the start point.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dy != 0) view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y - dy, 0));
    }

    /** Taps shop 1's marker just south of the map's centre, then its info window, until the shop opens. */
    private void openShopAtCentre(View map) {
        // The taps run inside the condition, so they are repeated on every check until a started
        // activity is recorded.
        waitUntil(() -> {
            touch(map, map.getWidth() / 2f, map.getHeight() / 2f + 10, 0);
            touch(map, map.getWidth() / 2f, map.getHeight() / 2f + 60, 0);
            // peek leaves the intent queued, so the assertion below can still take it with
            // getNextStartedActivity.
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("shopId"));
    }

    @Test
    public void nearbyMapMarksShopsAndOpensOne() {
        main.findViewById(2131296869).performClick();
        View map = main.findViewById(R.id.mv_map);
        openShopAtCentre(map);
    }

    @Test
    public void mapSearchesAgainAfterAFailedSearch() throws Exception {
        System.setProperty("privaro.location", "37.882,112.55,太原市"); // 1.3 km north of shop 1
        // Kept so the real backend can be restored once the failing request has drained.
        String backend = System.getProperty("privaro.backend");
        // Replaces the backend only for the first map search, so that search fails.
        System.setProperty("privaro.backend", "http://127.0.0.1:1");
        main.findViewById(2131296869).performClick();
        // Lets the failed request complete against the replaced backend before the real one comes
        // back.
        drainRequests();
        System.setProperty("privaro.backend", backend);
        View map = main.findViewById(R.id.mv_map);
        touch(map, map.getWidth() / 2f, map.getHeight() / 2f, 335); // pans shop 1 in range, as in the test above
        openShopAtCentre(map);
    }
}
