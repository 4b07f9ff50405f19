package com.privaro.live.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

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

    @Test
    public void registeredShopLogsInWithPassword() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((SwitchView) reg.findViewById(R.id.sv_agreement_state)).setCheck(true);
        ((EditText) reg.findViewById(R.id.et_shop_name)).setText("新店");
        ((EditText) reg.findViewById(R.id.et_account)).setText("newshop@mail.example");
        ((EditText) reg.findViewById(R.id.et_pwd)).setText("secret1");
        ((EditText) reg.findViewById(R.id.et_pwd_confirm)).setText("secret1");
        reg.findViewById(R.id.bt_register).performClick();
        waitUntil(reg::isFinishing);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.onRadioButtonClicked(login.findViewById(R.id.radio_button_login_password));
        ((SwitchView) login.findViewById(R.id.switchview_agreement)).setCheck(true);
        ((EditText) login.findViewById(R.id.edittext_user_phone_input)).setText("newshop@mail.example");
        ((EditText) login.findViewById(R.id.edittext_user_secrect_input)).setText("secret1");
        login.findViewById(R.id.button_submit_login).performClick();
        waitUntil(login::isFinishing);

        assertEquals(1, shadowOf(login).getResultCode());
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertTrue(UserSession.getInstance().isMerchant());
        assertEquals("newshop@mail.example", UserSession.getInstance().getUser().getUsername());
    }

    @Test
    public void wechatSignInAsksForAPhoneThenLogsIn() {
        System.setProperty("privaro.signin", "wx-new,微信用户,m");
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((SwitchView) login.findViewById(R.id.switchview_agreement)).setCheck(true);
            login.findViewById(R.id.imageButton_qqlogin).performClick();
            waitUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.ib_submit) != null);
            Dialog bind = ShadowDialog.getLatestDialog();
            ((EditText) bind.findViewById(R.id.content)).setText("13900000009");
            bind.findViewById(R.id.ib_submit).performClick();
            waitUntil(login::isFinishing);
        } finally {
            System.clearProperty("privaro.signin");
        }
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals("13900000009", UserSession.getInstance().getUser().getUserphone());
        assertEquals("0", UserSession.getInstance().getIsCorp());
    }
}
