/*
 * Opens MapDetailLocationActivity the way InfoDetailActivity does, passing a shop name and a
 * mappoint in longitude,latitude order. The user's fix is supplied through the privaro.location
 * system property in latitude,longitude order. Taps given in pixels from the map view's centre
 * select the user's marker, then the place's marker, then the info window. Clicking the info
 * window opens the web marker page.
 */
package com.privaro.live.activity.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.privaro.live.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapDetailLocationActivityTest {

    @After
    public void clearLocation() {
        // The property is global to the JVM, so it is cleared after each test to keep later tests
        // without a fix.
        System.clearProperty("privaro.location");
    }

    private static void tap(View view, float x, float y) {
        // A down and an up at one point, 50 ms apart, make a single tap at (x, y) in the view's
        // own coordinates.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void placeAndOwnPositionShowAndInfoWindowOpensTheMapPage() {
        System.setProperty("privaro.location", "37.88,112.57");
        // as InfoDetailActivity opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapDetailLocationActivity.class)
                .putExtra("shopName", "老街面馆").putExtra("mappoint", "112.55,37.87");
        MapDetailLocationActivity activity = Robolectric.buildActivity(MapDetailLocationActivity.class, intent).setup().get();
        // Runs posted main-thread work before the map view's width and height are read for the tap
        // positions.
        shadowOf(Looper.getMainLooper()).idle();
        View map = activity.findViewById(R.id.mapview);
        float cx = map.getWidth() / 2f, cy = map.getHeight() / 2f;

        // the user's fix lies 0.02° east and 0.01° north of the place: about 58 px right, 37 px up at zoom 12
        tap(map, cx + 58, cy - 47);
        TextView title = activity.infoWindowView.findViewById(R.id.shopname);
        assertEquals("我的位置", title.getText().toString());

        // Tapping 10 px above the centre selects the place's marker, and the same info window view
        // now shows the shop name.
        tap(map, cx, cy - 10);
        assertEquals("老街面馆", title.getText().toString());

        // A tap 48 px below the centre lands on the open info window, whose click starts an
        // ACTION_VIEW intent.
        tap(map, cx, cy + 48);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The expected URL puts latitude first (37.87,112.55), the reverse of the mappoint extra,
        // and percent-encodes the shop name as UTF-8 for both title and content.
        assertEquals("http://api.map.baidu.com/marker?location=37.87,112.55&title=%E8%80%81%E8%A1%97%E9%9D%A2%E9%A6%86&content=%E8%80%81%E8%A1%97%E9%9D%A2%E9%A6%86&output=html&src="
                + activity.getPackageName(), view.getDataString());
    }
}
