package com.privaro.live.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.privaro.live.R;
import com.privaro.live.ShxdApplication;
import com.privaro.live.activity.user.bean.UserLoginBean;
import com.privaro.live.bean.CityBean;
import com.privaro.live.database.DbHelp;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import app.util.PrefsHelper;
import session.UserSession;
import support.BackendTest;

/**
 * Consent given as LaunchActivity stores it (SDKs and databases up), the seeded user 1 signed in
 * and the city 1 chosen, against a fresh backend stand-in.
 */
public abstract class SignedInBackendTest extends BackendTest {

    @Before
    public void signIn() {
        ShxdApplication app = ShxdApplication.getInstance();
        new PrefsHelper(app).putBoolean("agreementFile", "agreement", true);
        app.initSdks();
        DbHelp.getInstance().CreateDataBase(app);
        UserLoginBean user = new UserLoginBean();
        user.setUserid("1");
        user.setUsername("zhang");
        UserSession.getInstance().setUser(user);
        UserSession.getInstance().setLoggedIn(true);
        UserSession.getInstance().saveCity(new CityBean("1", "太原", "140100"));
    }

    /** Waits for a showing dialog that holds the view. */
    protected static void waitForDialog(int viewId) {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(viewId) != null;
        });
    }

    /** Picks row i of the list dialog (DialogUtils.showColorListDialog) that is showing. */
    protected static void pickListRow(int i) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_brand_search);
        shadowOf(list).performItemClick(i);
    }

    /** Taps the positive button of the latest DialogUtils alert or notice. */
    protected static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View ok = dialog.findViewById(R.id.positiveButton);
        ok.performClick();
    }
}
