/*
 * Hosts the user centre fragment in a bare FragmentActivity and checks its menu for three kinds of
 * session: a shop owner, a guest and a plain user. The shop owner and the plain user are seeded
 * through logIn before the fragment is added. Menu rows are found by their label text and clicked,
 * and the Intent each click started is read back from the host's shadow.
 */
package com.privaro.live.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.privaro.live.R;
import com.privaro.live.activity.user.shop.UserShopDetailActivity;
import com.privaro.live.activity.user.shop.UserShopTixianActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import session.UserSession;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class UserCenterFragmentTest extends UserScreenTest {

    private FragmentActivity host() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously; the wait then requires more than three
        // laid-out menu rows so that open can find the entries the tests ask for.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, UserCenterFragment.newInstance()).commitNow();
        waitUntil(() -> host.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) host.findViewById(R.id.recyclerView)).getChildCount() > 3);
        return host;
    }

    /** Clicks the menu row that shows this name and returns the screen it started. */
    private static Intent open(FragmentActivity host, String name) {
        RecyclerView list = host.findViewById(R.id.recyclerView);
        // Only rows the RecyclerView has laid out are searched; contentEquals compares the label's
        // CharSequence without converting it first.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.tvItemName);
            if (label != null && name.contentEquals(label.getText())) {
                list.getChildAt(i).findViewById(R.id.rel_root).performClick();
                // Returns null when the click started nothing, which the guest test relies on.
                return shadowOf(host).getNextStartedActivity();
            }
        }
        // A name with no matching row fails the test here instead of returning null, so null keeps
        // meaning a row that started nothing.
        throw new AssertionError("no entry " + name);
    }

    @Test
    public void merchantSeesShopBalanceAndOpensShopScreens() {
        logIn("2", "shop1", "1", "1");
        FragmentActivity host = host();
        TextView balance = host.findViewById(R.id.text_balance);
        // The balance text is awaited, since the assertion is made only after waitUntil holds.
        waitUntil(() -> balance.getText().toString().contains("50.00"));

        Intent shop = open(host, "我的店铺");
        assertEquals(UserShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("shopId"));
        assertEquals(UserMsgListActivity.class.getName(), open(host, "我的留言").getComponent().getClassName());
        assertEquals(NewsListActivity.class.getName(), open(host, "我的新闻").getComponent().getClassName());

        host.findViewById(R.id.btn_withdraw).performClick();
        Intent withdraw = shadowOf(host).getNextStartedActivity();
        assertEquals(UserShopTixianActivity.class.getName(), withdraw.getComponent().getClassName());
        // The withdraw screen receives 5000 as an int while the balance text shows 50.00, so in
        // this case the amount passed is a hundred times the shown figure.
        assertEquals(5000, withdraw.getIntExtra("money", 0));
    }

    @Test
    public void guestIsAskedToLogIn() {
        FragmentActivity host = host();
        // A guest's click starts no activity, so the result is null, and a toast is shown instead.
        assertEquals(null, open(host, "个人资料"));
        assertEquals("您还没有登录！", ShadowToast.getTextOfLatestToast());
        host.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userOpensProfileAndLogsOut() {
        logIn("1", "zhang", "0", "0");
        FragmentActivity host = host();
        Intent info = open(host, "个人资料");
        assertEquals(GetUserInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("1", info.getStringExtra("userid"));

        host.findViewById(R.id.btn_login_out).performClick();
        // Logging out goes through the confirm dialog's positive button; after it the session is
        // logged out and the login/register layout shows again.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals(View.VISIBLE, host.findViewById(R.id.layout_login_regist).getVisibility());
    }
}
