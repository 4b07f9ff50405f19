/*
 * Checks the red-packet screen against the test server: binding a phone, receiving a packet, and
 * withdrawing. open sets the sign-in property that chooses the account and makes the current city
 * the saved one. answer fills and submits whichever input dialog shows next. The second test sets
 * up its state by calling mode.php directly, so only the withdrawal runs through the screen.
 */
package com.privaro.live.activity.catagory;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;

import com.privaro.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import session.UserSession;

@RunWith(RobolectricTestRunner.class)
public class HomeRedPacketActivityTest extends CatagoryTest {

    /** Opens the screen for a WeChat account, located in the chosen city. */
    private HomeRedPacketActivity open(String openId) {
        // Each test uses its own openid so that server records from one test do not affect
        // another.
        System.setProperty(Platform.SIGN_IN_PROPERTY, openId);
        // Makes the current city the saved one (140100 from CatagoryTest), so the packets are read
        // for that city.
        UserSession.getInstance().setCurrentCity(UserSession.getInstance().getCity());
        return Robolectric.buildActivity(HomeRedPacketActivity.class).setup().get();
    }

    /** Types into the input dialog that is showing and submits it. */
    private static void answer(String text) {
        // The dialog can appear only after a server reply, so the wait holds until a showing
        // dialog has the content field.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.content) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.content)).setText(text);
        d.findViewById(R.id.ib_submit).performClick();
    }

    @Test
    public void receivingAfterBindingPhoneAddsToTheBalance() {
        HomeRedPacketActivity packets = open("wx-li");
        // The account has no phone yet, so the first dialog asks for one; submitting this number
        // binds it.
        answer("13900000009");
        waitUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView list = packets.findViewById(R.id.hongbao_recycler_view);
        row(list, 1).findViewById(R.id.state_btn).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
        confirm();
        TextView balance = packets.findViewById(R.id.my_balance_textview);
        // Packet 1 is worth 1.5, so after one receipt the balance text contains 1.5.
        waitUntil(() -> balance.getText().toString().contains("1.5"));
        // Asking for packet 1 again with the same openid and city is refused. This shows the first
        // receipt was recorded.
        Map<String, String> again = new HashMap<>();
        again.put("do", "red_huode");
        again.put("redid", "1");
        again.put("city", "140100");
        again.put("openid", "wx-li");
        assertEquals("您已领取过", server.call("mode.php", again).get("msg").getAsString());
    }

    @Test
    public void withdrawTakesTheWholeYuan() {
        Map<String, String> p = new HashMap<>();
        p.put("do", "join_partners");
        p.put("mobile", "13900000008");
        p.put("openid", "wx-wang");
        // join_partners binds a phone to wx-wang, so the red_huode call that follows is accepted.
        server.call("mode.php", p);
        p.put("do", "red_huode");
        p.put("redid", "1");
        p.put("city", "140100");
        // Reuses the map with do switched and redid and city added, which puts 1.5 on wx-wang's
        // balance before the screen opens.
        server.call("mode.php", p);
        HomeRedPacketActivity packets = open("wx-wang");
        TextView balance = packets.findViewById(R.id.my_balance_textview);
        waitUntil(() -> balance.getText().toString().contains("1.5"));
        packets.findViewById(R.id.hongbao_tixian_button).performClick();
        // The withdraw dialog takes a name. Only whole yuan are paid out, so 1.5 becomes 1 paid
        // and 0.5 left.
        answer("王五");
        waitUntil(() -> balance.getText().toString().contains("0.5"));
        assertEquals("提现1元已提交", ShadowToast.getTextOfLatestToast());
    }
}
