/*
 * Opens ShopGoodsDetailActivity for goods from the signed-in test backend and checks its fields,
 * adding to favourites, buying and the specification picker. Goods 1 is checked for name, prices,
 * address and starting quantity. Its favourite is confirmed both by a toast and by asking the
 * server for user 1's store list of type 3. Goods 3 has one specification group whose grid offers
 * two choices.
 */
package com.privaro.live.activity.promotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.privaro.live.R;
import com.privaro.live.activity.SignedInBackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopGoodsDetailActivityTest extends SignedInBackendTest {

    /**
     * Reads the text of a TextView found by id on the activity.
     */
    private static String text(ShopGoodsDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void goodsShowsAndIsFavouritedAndBought() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopGoodsDetailActivity.class).putExtra("goodsId", "1");
        ShopGoodsDetailActivity activity = Robolectric.buildActivity(ShopGoodsDetailActivity.class, intent).setup().get();
        // Waiting on the name means the detail has loaded before the other fields are read.
        waitUntil(() -> text(activity, R.id.scdm_tv_name).equals("刀削面"));
        assertEquals("12", text(activity, R.id.scdm_tv_price8));
        assertEquals("15", text(activity, R.id.scdm_tv_oldprice8));
        assertEquals("柳巷8号", text(activity, R.id.scdm_tv_address));
        // The quantity starts at 1; scdm_tv_plus raises it before buying.
        assertEquals("1", text(activity, R.id.scdm_tv_num));

        activity.findViewById(R.id.btn_fav).performClick();
        waitUntil(() -> "添加收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The favourite is checked on the server, where it was stored, and not only through the
        // toast; icgtype 3 selects the store list this screen adds to.
        assertEquals(1, server.call("user.php", java.util.Map.of("do", "store_get", "userid", "1", "icgtype", "3")).getAsJsonArray("store").size());

        activity.findViewById(R.id.scdm_tv_plus).performClick();
        // Buying opens ShopPlaceOrderActivity with the goods' shop id, 1, in the shopid extra.
        activity.findViewById(R.id.scdm_buy8).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopPlaceOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1", order.getStringExtra("shopid"));
    }

    @Test
    public void specificationsShowAsChoices() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopGoodsDetailActivity.class).putExtra("goodsId", "3");
        ShopGoodsDetailActivity activity = Robolectric.buildActivity(ShopGoodsDetailActivity.class, intent).setup().get();
        waitUntil(() -> text(activity, R.id.scdm_tv_name).equals("牛肉面"));
        ViewGroup modes = activity.findViewById(R.id.layout_select_content);
        // Each child of layout_select_content is one specification group; its gv_content grid
        // lists that group's choices as strings in adapter order.
        assertEquals(1, modes.getChildCount());
        ListAdapter choices = ((GridView) modes.getChildAt(0).findViewById(R.id.gv_content)).getAdapter();
        assertEquals(2, choices.getCount());
        assertEquals("大碗", choices.getItem(0));
        assertEquals("小碗", choices.getItem(1));
    }
}
