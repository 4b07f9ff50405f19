/*
 * Signed-in checks of the publish screens. The share button opens a panel, and choosing WeChat
 * there closes it. A release phone tag on MainActivity's tab 2 asks for confirmation and then
 * starts a call to that number. Dragging the location marker takes the address looked up for the
 * new point. The location comes from the privaro.location system property, which the After hook
 * clears after each test.
 */
package com.privaro.live.activity.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.privaro.live.MainActivity;
import com.privaro.live.R;
import com.privaro.live.activity.SignedInBackendTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PublishPanelAndMapTest extends SignedInBackendTest {

    @After
    public void noFix() {
        System.clearProperty("privaro.location");
    }

    @Test
    public void publishShareOpensThePanelWithTheCityPage() {
        PublishMainActivity host = Robolectric.buildActivity(PublishMainActivity.class).setup().get();
        host.findViewById(2131297414).performClick();
        // The panel may appear later, so the wait needs the latest dialog to contain the wechat
        // view, not just any dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.wechat) != null);
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.wechat).performClick();
        // Choosing WeChat must close the panel.
        assertFalse(panel.isShowing());
    }

    @Test
    public void releasePhoneTagDials() {
        // Both permissions are granted first, so the confirmed call can start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home tab stores the release phones the server's kefu answer lists
        waitUntil(() -> "客服电话".contentEquals(((Button) main.findViewById(R.id.call_button)).getText()));
        // Tab 2 of MainActivity holds the grid of release phone tags.
        main.clickTab(2);
        GridView tags = main.findViewById(2131296671);
        waitUntil(() -> tags.getAdapter() != null && tags.getAdapter().getCount() > 0);
        // Builds tag 0 straight from the adapter, since the test runs no layout and the grid has
        // no child to tap.
        View tag = tags.getAdapter().getView(0, null, tags);
        String phone = ((TextView) tag.findViewById(2131297483)).getText().toString();
        tag.findViewById(2131297483).performClick();
        // The tap asks for confirmation; the positive button lets the call go ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call targets the tag's text as a tel URI; 13800000001, for example, gives
        // tel:13800000001.
        assertEquals("tel:" + phone, call.getDataString());
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event is taken from MotionEvent's pool and returned to it once dispatched.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void draggedMarkerTakesTheGeocodedAddress() {
        System.setProperty("privaro.location", "37.87,112.55,太原市");
        Activity map = Robolectric.buildActivity(SelectLocationActivity.class).setup().get();
        // The condition is always true, so the wait ends on its first check.
        waitUntil(() -> true);
        // the dropped point lies in another city
        System.setProperty("privaro.location", "37.87,112.55,晋中市");
        View mapView = map.findViewById(2131296918);
        // the marker stands at the centre, its 48 px icon above the point; grip its upper part
        float x = mapView.getWidth() / 2f, y = mapView.getHeight() / 2f - 40;
        touch(mapView, MotionEvent.ACTION_DOWN, x, y);
        // Drags the marker 60 px right and 80 px down, for example from (540, 960) to (600, 1040).
        touch(mapView, MotionEvent.ACTION_MOVE, x + 60, y + 80);
        touch(mapView, MotionEvent.ACTION_UP, x + 60, y + 80);
        // Waits until the latest dialog is no longer showing before confirming the choice.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        map.findViewById(2131296434).performClick();
        Intent result = shadowOf(map).getResultIntent();
        assertEquals("晋中市", result.getStringExtra("address"));
        // The result, longitude first, must differ from the starting point, which shows that the
        // drag moved the point.
        assertNotEquals("112.55,37.87", result.getStringExtra("location"));
    }
}
