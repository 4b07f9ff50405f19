package com.privaro.live.activity.user;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privaro.live.ShxdApplication;
import com.privaro.live.activity.user.bean.UserLoginBean;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import session.UserSession;
import support.BackendTest;

/** Base of this area's screen tests: a fresh session, and a seeded user logged in as LoginActivity does. */
public abstract class UserScreenTest extends BackendTest {

    @Before
    public void freshSession() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("user_session", 0).edit().clear().commit();
        UserSession.getInstance().init(app);
        ((ShxdApplication) app).initSdks();
    }

    /** Whether a text view of the screen shows text containing this. */
    protected static boolean shows(Activity screen, String text) {
        return shows(screen.getWindow().getDecorView(), text);
    }

    protected static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Seed user 1 (zhang, "0") or the shop user 2 (shop1, shop 1, "1"). */
    protected static UserLoginBean logIn(String userid, String username, String shopid, String iscorp) {
        UserLoginBean u = new UserLoginBean();
        u.setUserid(userid);
        u.setUsername(username);
        u.setShopid(shopid);
        u.setIscorp(iscorp);
        u.setUserphone("1380000000" + userid);
        UserSession.getInstance().setUser(u);
        UserSession.getInstance().setLoggedIn(true);
        return u;
    }
}
