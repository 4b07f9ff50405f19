package com.privaro.live.activity.catagory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.privaro.live.R;
import com.privaro.live.ShxdApplication;
import com.privaro.live.bean.CityBean;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import app.util.PrefsHelper;
import session.UserSession;
import support.BackendTest;

/** The user has given consent (as LaunchActivity's dialog stores it) and 太原 is the chosen city. */
public abstract class CatagoryTest extends BackendTest {

    @Before
    public void consentAndCity() {
        ShxdApplication app = ShxdApplication.getInstance();
        new PrefsHelper(app).putBoolean("agreementFile", "agreement", true);
        app.initSdks();
        shadowOf(app).grantPermissions("android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE");
        UserSession.getInstance().saveCity(new CityBean("1", "太原", "140100"));
    }

    /** Lays out the list and returns the row view at a position. */
    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Presses the positive button of the latest DialogUtils dialog. */
    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        ((Button) d.findViewById(R.id.positiveButton)).performClick();
    }
}
