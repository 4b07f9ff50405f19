/*
 * Drives the account screens end to end against the test backend. One helper fills and submits the
 * registration form, another logs in by password, and each test then checks the shared UserSession
 * singleton and what later screens show. In each test registration comes before login, and both
 * helpers return only after their screen is finishing. The third test goes through the sign-in
 * button and a phone-binding dialog instead of the password form.
 */
package com.privaro.live.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.pelronia.huihui.view.SwitchView;
import com.privaro.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import session.UserSession;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends UserScreenTest {

    /** Registers an account with password secret1: a shop (新店) where a shop name is given, else a personal one. */
    private static void register(String shopName, String account) {
        // The agreement switch is ticked first. The shop radio button and shop name field are
        // touched only for a shop account, so passing null leaves the radio group as the screen
        // built it.
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((SwitchView) reg.findViewById(R.id.sv_agreement_state)).setCheck(true);
        if (shopName != null) {
            reg.findViewById(R.id.rb_shop).performClick();
            ((EditText) reg.findViewById(R.id.et_shop_name)).setText(shopName);
        }
        ((EditText) reg.findViewById(R.id.et_account)).setText(account);
        ((EditText) reg.findViewById(R.id.et_pwd)).setText("secret1");
        ((EditText) reg.findViewById(R.id.et_pwd_confirm)).setText("secret1");
        reg.findViewById(R.id.bt_register).performClick();
        // Control returns only once waitUntil sees the screen finishing, so a login that follows
        // can use the stored account.
        waitUntil(reg::isFinishing);
    }

    /** Logs in with password secret1, ticking 记住密码 where asked. */
    private static LoginActivity logInWithPassword(String account, boolean remember) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Hands the password radio button straight to the screen's click handler rather than
        // clicking it.
        login.onRadioButtonClicked(login.findViewById(R.id.radio_button_login_password));
        ((SwitchView) login.findViewById(R.id.switchview_agreement)).setCheck(true);
        ((EditText) login.findViewById(R.id.edittext_user_phone_input)).setText(account);
        ((EditText) login.findViewById(R.id.edittext_user_secrect_input)).setText("secret1");
        // The remember image is clicked only when remember is true; the second test relies on this
        // to find the fields prefilled later.
        if (remember) login.findViewById(R.id.imageview_rememberPassword).performClick();
        login.findViewById(R.id.button_submit_login).performClick();
        waitUntil(login::isFinishing);
        return login;
    }

    @Test
    public void registeredShopLogsInWithPassword() {
        register("新店", "newshop@mail.example");
        LoginActivity login = logInWithPassword("newshop@mail.example", false);

        // Result code 1 is what the finished login screen reports here; the merchant flag follows
        // from registering with a shop name.
        assertEquals(1, shadowOf(login).getResultCode());
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertTrue(UserSession.getInstance().isMerchant());
        assertEquals("newshop@mail.example", UserSession.getInstance().getUser().getUsername());
    }

    @Test
    public void personalAccountLogsInToTheUserMenuAndIsRemembered() {
        register(null, "13900000008");
        logInWithPassword("13900000008", true);

        // The user centre fragment is hosted in a plain FragmentActivity; with a personal account
        // its user header is visible and its shop header gone.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, UserCenterFragment.newInstance()).commitNow();
        waitUntil(() -> host.findViewById(R.id.layout_user_above) != null);
        assertEquals(View.VISIBLE, host.findViewById(R.id.layout_user_above).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.layout_shop_above).getVisibility());

        // A fresh login screen shows the account and password stored by the earlier remember
        // click.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13900000008", ((EditText) again.findViewById(R.id.edittext_user_phone_input)).getText().toString());
        assertEquals("secret1", ((EditText) again.findViewById(R.id.edittext_user_secrect_input)).getText().toString());
    }

    @Test
    public void wechatSignInAsksForAPhoneThenLogsIn() {
        // This path types no account or password; the property is set before the screen is built
        // and is not reset by this test.
        System.setProperty("privaro.signin", "wx-new,微信用户,m");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((SwitchView) login.findViewById(R.id.switchview_agreement)).setCheck(true);
        login.findViewById(R.id.imageButton_qqlogin).performClick();
        // The wait also requires the submit button inside the latest dialog, so an earlier dialog
        // without it does not satisfy the check.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ib_submit) != null);
        Dialog bind = ShadowDialog.getLatestDialog();
        ((EditText) bind.findViewById(R.id.content)).setText("13900000009");
        bind.findViewById(R.id.ib_submit).performClick();
        waitUntil(login::isFinishing);
        assertTrue(UserSession.getInstance().isLoggedIn());
        // The phone typed into the dialog becomes the session user's phone, and isCorp "0" is the
        // value the seeded non-shop user also carries.
        assertEquals("13900000009", UserSession.getInstance().getUser().getUserphone());
        assertEquals("0", UserSession.getInstance().getIsCorp());
    }
}
