/*
 * Checks the settings screen's switches, update check, cache clearing and links. After each click,
 * state is read from the UserSession and PushManager singletons or from the started Intent, not
 * from the switches themselves.
 */
package com.privaro.live.activity.user.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.View;

import com.privaro.live.R;
import com.privaro.live.activity.user.UserScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import push.PushManager;
import session.UserSession;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class UserSettingActivityTest extends UserScreenTest {

    private static UserSettingActivity open() {
        return Robolectric.buildActivity(UserSettingActivity.class).setup().get();
    }

    @Test
    public void switchesTurnPushAndNotificationsOff() {
        UserSettingActivity a = open();
        // The push flag is read first and expected flipped, so the test holds for whichever value
        // the fresh session starts with.
        boolean push = UserSession.getInstance().isPushEnabled();
        a.findViewById(R.id.btn_push).performClick();
        assertEquals(!push, UserSession.getInstance().isPushEnabled());
        a.findViewById(R.id.btn_notify).performClick();
        // The notify button is clicked twice to check both directions: stopped after the first
        // click, running again after the second.
        assertTrue(PushManager.getInstance().isPushStopped(a));
        a.findViewById(R.id.btn_notify).performClick();
        assertFalse(PushManager.getInstance().isPushStopped(a));
    }

    @Test
    public void updateCheckSaysThereIsNoNewerVersion() {
        UserSettingActivity a = open();
        a.findViewById(R.id.btn_check_update).performClick();
        // The toast text is awaited rather than asserted at once after the click.
        waitUntil(() -> "当前版本是1.0,暂无版本更新".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cacheIsCleared() {
        open().findViewById(R.id.btn_clear).performClick();
        waitUntil(() -> "缓存清理完成！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void linksOpenPermissionsAndTheAgreement() {
        UserSettingActivity a = open();
        assertTrue(shows(a, "V1.0"));
        a.findViewById(R.id.btn_permiss).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        a.findViewById(R.id.btn_privacy).performClick();
        // toUri(0) flattens the whole intent, data included, so the agreement page name can be
        // found in the string.
        assertTrue(shadowOf(a).getNextStartedActivity().toUri(0).contains("regime.php"));
    }

    @Test
    public void extraEntryHidesForGood() {
        // The flag is set before the screen is built so the extra entry is there to click;
        // afterwards both the view and the stored flag are off.
        UserSession.getInstance().setExtraShown(true);
        UserSettingActivity a = open();
        View extra = a.findViewById(R.id.layout_extra);
        extra.performClick();
        assertEquals(View.GONE, extra.getVisibility());
        assertFalse(UserSession.getInstance().isExtraShown());
    }
}
