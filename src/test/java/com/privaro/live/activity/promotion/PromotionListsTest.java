/*
 * Walks the promotion list screens against the test backend: shop categories into their tab page,
 * seckill offers, other-region coupons, take-away shops and the city's places. Each test builds a
 * screen from an intent pointed at the target class and waits for the row at a position to be
 * bound past the loading view. It then clicks that row or one of its children and checks the
 * intent it starts. Setup first runs the app's SDK initialisation, creates the database and saves
 * city 1, so every screen starts with that city chosen.
 */
package com.privaro.live.activity.promotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.privaro.live.R;
import com.privaro.live.ShxdApplication;
import com.privaro.live.bean.CityBean;
import com.privaro.live.database.DbHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import session.UserSession;
import support.BackendTest;

/**
 * The 1000 dp tall screen keeps the tested rows in the laid-out area, since clickRow only finds
 * rows that have view holders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class PromotionListsTest extends BackendTest {

    @Before
    public void consentedWithCity() {
        ((ShxdApplication) RuntimeEnvironment.getApplication()).initSdks();
        DbHelp.getInstance().CreateDataBase(RuntimeEnvironment.getApplication());
        UserSession.getInstance().saveCity(new CityBean("1", "太原", "140100"));
    }

    /**
     * setClass points the given intent, with any extras already on it, at the activity to build,
     * so an intent started by an earlier screen can be reused as is.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Waits for the list's row at position, not the loading view shown before, clicks it and returns the started intent. */
    private static Intent clickRow(Activity activity, RecyclerView list, int position, int viewId) {
        // findViewHolderForAdapterPosition is null until the row is laid out, so both conditions
        // are waited on together.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null
                && list.getAdapter().getItemViewType(position) != BaseQuickAdapter.EMPTY_VIEW);
        // A viewId of 0 means the whole row is clicked; otherwise the child with that id gets the
        // click.
        android.view.View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void categoryOpensItsShopsAndAShop() {
        ShopCateListActivity cates = open(ShopCateListActivity.class, new Intent());
        ListView list = cates.findViewById(2131296895);
        // The list is looked up by a raw resource id value; populateItems makes the shadow
        // ListView create its rows so performItemClick on row 0 reaches the click listener.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        Intent tabs = shadowOf(cates).getNextStartedActivity();

        // The intent started by the category click is fed straight into the tab page, so the page
        // gets whatever extras the category set.
        PromotionListMainActivity main = open(PromotionListMainActivity.class, tabs);
        Intent shop = clickRow(main, main.findViewById(R.id.recyclerView), 0, R.id.item);
        assertEquals("1", shop.getStringExtra("shopId"));
    }

    @Test
    public void seckillOffersOpenTheirPromotion() {
        ShopSeckillListActivity activity = open(ShopSeckillListActivity.class, new Intent());
        Intent next = clickRow(activity, activity.findViewById(R.id.recyclerView), 1, 0);
        assertEquals(ShopCuxiaoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
    }

    @Test
    public void otherRegionsCouponsOpenTheirShop() {
        // toaction 1 selects the other-regions coupon list, whose row at position 1 opens shop 3
        // through its relative_layout child.
        ShopNewsSeckillActivity activity = open(ShopNewsSeckillActivity.class, new Intent().putExtra("toaction", 1));
        Intent next = clickRow(activity, activity.findViewById(R.id.shop_list_activity), 1, R.id.relative_layout);
        assertEquals("3", next.getStringExtra("shopId"));
    }

    @Test
    public void takeAwayShopsOpenTheirShop() {
        // The take-away list is given city id 1 in the cityid_id extra, matching the city saved in
        // setup.
        PromotionWaimaiListActivity activity = open(PromotionWaimaiListActivity.class, new Intent().putExtra("cityid_id", "1"));
        Intent next = clickRow(activity, activity.findViewById(2131297111), 0, 0);
        assertEquals("1", next.getStringExtra("shopId"));
    }

    @Test
    public void differentPlacesShowTheCityPlaces() {
        DifferentPlacesActivity activity = open(DifferentPlacesActivity.class, new Intent());
        RecyclerView list = activity.findViewById(2131297111);
        // Only the count is checked: the test passes once two places are in the adapter.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
    }
}
