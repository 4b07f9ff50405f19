/*
 * Follows a phone call started from a screen to the click reported for it. Permissions are
 * granted, the call dialog is confirmed and an ACTION_CALL intent goes out. A PHONE_STATE
 * broadcast with the idle state is then expected to raise info 1's click count to 1 on the server
 * that the inherited server field calls.
 */
package com.privaro.live.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.privaro.live.R;
import com.privaro.live.ShxdApplication;
import com.privaro.live.activity.catagory.TwoDimensionalCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import support.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class CallReportTest extends BackendTest {

    private int clicksOfInfo1() {
        // Uses a double-brace HashMap, an anonymous subclass filled in its initializer, to ask
        // /api/mode.php for info 1 and read its click field.
        return server.call("/api/mode.php", new HashMap<String, String>() {{
            put("do", "info");
            put("id", "1");
        }}).get("click").getAsInt();
    }

    @Test
    public void confirmedCallIsReportedWhenThePhoneGoesIdle() {
        ShxdApplication app = ShxdApplication.getInstance();
        app.initSdks();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        TwoDimensionalCodeActivity activity = Robolectric.buildActivity(TwoDimensionalCodeActivity.class).setup().get();

        // The second argument 1 is the same info id that clicksOfInfo1 reads back, so the call is
        // expected to be counted against it.
        activity.requestCallPhonePermission("13800000002", "1", "155", true);
        shadowOf(Looper.getMainLooper()).idle();
        // Both permissions were already granted, yet exactly one dialog, the call confirmation,
        // must appear.
        assertEquals(1, ShadowDialog.getShownDialogs().size()); // one call dialog for both permissions
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // The call intent is recorded on the application, not on the activity.
        assertEquals(Intent.ACTION_CALL, shadowOf(app).getNextStartedActivity().getAction());

        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                .putExtra("state", TelephonyManager.EXTRA_STATE_IDLE).putExtra("incoming_number", "13800000002"));
        // The count is expected to reach 1 only after the idle broadcast, that is, after the call
        // has ended rather than when it was tapped.
        waitUntil(() -> clicksOfInfo1() == 1);
    }
}
