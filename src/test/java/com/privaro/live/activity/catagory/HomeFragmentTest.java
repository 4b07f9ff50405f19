/*
 * Drives the home tab of MainActivity under Robolectric against the BackendTest server, with
 * consent, permissions and 太原 as the city already set by CatagoryTest. Each test first calls
 * openHome, which keeps the activity and its info list in fields and waits until the list has more
 * than three items. The test then clicks a row, a grid cell or a button and checks the intent
 * started next or the value stored afterwards.
 */
package com.privaro.live.activity.catagory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.privaro.live.MainActivity;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.bean.InfoMapModel;
import com.privaro.live.util.KeyValueCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pay.BillingStandIn;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends CatagoryTest {

    private MainActivity main;
    private RecyclerView list;

    /**
     * Builds and sets up MainActivity. The item-count wait gives the server's rows time to arrive
     * before any test reads the list.
     */
    private void openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.recycler_info);
        waitUntil(() -> list.getAdapter().getItemCount() > 3);
    }

    @Test
    public void homeShowsServerPartsAndLatestInfo() {
        openHome();
        // The call button's text is awaited rather than read at once, unlike the two buttons
        // asserted after it.
        waitUntil(() -> "客服电话".contentEquals(((Button) main.findViewById(R.id.call_button)).getText()));
        assertEquals("红包店铺", ((Button) main.findViewById(R.id.shop_red_button)).getText().toString());
        assertEquals("本地新闻", ((Button) main.findViewById(R.id.news_button)).getText().toString());
        row(list, 0).findViewById(R.id.rll_root).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), next.getComponent().getClassName());
        // The first row carries post id 3, which is passed on as the "id" extra of the detail
        // intent.
        assertEquals("3", next.getStringExtra("id"));
    }

    @Test
    public void homeLoadsWhenTheLocationFails() {
        // Granting fine location makes the fragment try for a fix. When the fix fails, a toast
        // reports it and the home list still loads.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION");
        openHome();
        assertEquals("定位失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gridCellOpensItsCategory() {
        openHome();
        RecyclerView grid = main.findViewById(R.id.recycler_grid);
        // Grid cell 2 is opened through its shouye_gird view and leads to category 155.
        row(grid, 2).findViewById(R.id.shouye_gird).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        InfoMapModel model = (InfoMapModel) next.getSerializableExtra("infomapmodel");
        assertEquals(InfoListMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("155", model.getCatid());
    }

    @Test
    public void paidCallIsRememberedAfterPayment() {
        // With paid set, the income view on row 1 goes through payment and a confirm dialog. The
        // finally block resets the flag so later tests do not run paid.
        BillingStandIn.setPaidForTests(true);
        try {
            openHome();
            row(list, 1).findViewById(R.id.income).performClick();
            confirm();
            // Once the call is paid, post 2's phone number is stored in KeyValueCache under the
            // post id "2".
            waitUntil(() -> KeyValueCache.getInstance().get("2") != null);
            assertEquals("13800000001", KeyValueCache.getInstance().get("2"));
        } finally {
            BillingStandIn.setPaidForTests(false);
        }
    }
}
