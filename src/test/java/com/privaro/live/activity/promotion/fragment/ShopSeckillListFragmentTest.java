/*
 * Opens MainActivity with city 1 saved and switches its tab layout to tab 1. It then finds the
 * ShopSeckillListFragment among the attached fragments and waits for that fragment's list to fill.
 * Tapping row 0 must start ShopCuxiaoDetailActivity with id 1.
 */
package com.privaro.live.activity.promotion.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.privaro.live.MainActivity;
import com.privaro.live.R;
import com.privaro.live.ShxdApplication;
import com.privaro.live.activity.promotion.ShopCuxiaoDetailActivity;
import com.privaro.live.bean.CityBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.PrefsHelper;
import session.UserSession;
import support.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class ShopSeckillListFragmentTest extends BackendTest {

    @Test
    public void homeOffersTabListsSeckillsAndOpensOne() {
        ShxdApplication app = ShxdApplication.getInstance();
        // Stored before the main activity is created, so the agreement flag is set from the start.
        new PrefsHelper(app).putBoolean("agreementFile", "agreement", true);
        app.initSdks();
        UserSession.getInstance().saveCity(new CityBean("1", "太原", "140100"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((CommonTabLayout) main.findViewById(2131297253)).setCurrentTab(1);
        Fragment tab = null;
        // If several ShopSeckillListFragment instances are attached, the last one found is kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof ShopSeckillListFragment) tab = f;
        RecyclerView list = tab.getView().findViewById(R.id.recycler_main);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // Lays the list out at 1080 by 3000, so row 0 gets a view holder to click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopCuxiaoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
    }
}
