/*
 * Drives ShopLeadActivity for shop 1 against the test backend. The tests cover adding goods to the
 * cart and checking out, picking a specification, the details tab, sharing, and a new intent for
 * another shop. open builds the activity, keeps its controller in a static field and waits for the
 * shop name, so each test starts with the page loaded. Sharing sets a sign-in system property and
 * clicks a platform in the share dialog, and the outcome is read from the server or from the
 * dialog that follows.
 */
package com.privaro.live.activity.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.framework.Platform;

import com.privaro.live.R;
import com.privaro.live.activity.promotion.bean.BuyGoodsEntity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import support.BackendTest;

/**
 * The tall screen gives the goods and cart lists room to bind the rows that the tests find by
 * child index or view id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ShopLeadActivityTest extends BackendTest {

    /**
     * Holds the controller of the activity opened last, so a test can deliver a new intent to it;
     * each open replaces it.
     */
    private static ActivityController<ShopLeadActivity> controller;

    private static ShopLeadActivity open(String shopId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopLeadActivity.class).putExtra("shopId", shopId);
        controller = Robolectric.buildActivity(ShopLeadActivity.class, intent).setup();
        ShopLeadActivity activity = controller.get();
        TextView name = activity.findViewById(R.id.tvShopName);
        // The wait matches shop 1's name, so open only returns for a shop whose name contains it.
        waitUntil(() -> name.getText().toString().contains("老街面馆"));
        return activity;
    }

    @Test
    public void goodsGoToCartAndCheckout() {
        ShopLeadActivity activity = open("1");
        RecyclerView goods = activity.findViewById(R.id.recycler_main);
        // findViewById returns the first bound btn_plus in the list, so both clicks add the same
        // first goods.
        waitUntil(() -> goods.findViewById(R.id.btn_plus) != null);
        goods.findViewById(R.id.btn_plus).performClick();
        goods.findViewById(R.id.btn_plus).performClick();
        assertEquals("2", ((TextView) activity.findViewById(R.id.countBadge)).getText().toString());
        // Two of the first goods bring the badge to 2 and the total to ￥24.00, so each costs
        // 12.00.
        assertEquals("￥24.00", ((TextView) activity.findViewById(R.id.totalPrice)).getText().toString());

        View panel = activity.findViewById(R.id.bottomCartLayout);
        // The cart button toggles bottomCartLayout: the first click shows it and the second hides
        // it again.
        activity.findViewById(R.id.cartBtn).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.cartBtn).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        activity.findViewById(R.id.checkoutBtn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopPlaceOrderActivity.class.getName(), next.getComponent().getClassName());
        // The cart reaches ShopPlaceOrderActivity as a serialised List of BuyGoodsEntity under
        // goodsBeanList, and the first entry carries the quantity 2.
        List<BuyGoodsEntity> list = (List<BuyGoodsEntity>) next.getSerializableExtra("goodsBeanList");
        assertEquals(2, list.get(0).getBuyNum());
    }

    @Test
    public void chosenSpecificationReachesTheCartWithItsPrice() {
        ShopLeadActivity activity = open("1");
        RecyclerView goods = activity.findViewById(R.id.recycler_main);
        View[] spec = new View[1];
        // Scans bound rows for a visible shop_mode_txt, shown on goods that offer specifications,
        // and keeps the last one found; the wait ends once any exists.
        waitUntil(() -> {
            for (int i = 0; i < goods.getChildCount(); i++) {
                View text = goods.getChildAt(i).findViewById(R.id.shop_mode_txt);
                if (text != null && text.getVisibility() == View.VISIBLE) spec[0] = text;
            }
            return spec[0] != null;
        });
        spec[0].performClick();
        RecyclerView modes = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // The specification dialog's list is awaited until both choice rows are bound; add on row
        // 0 picks the first choice.
        waitUntil(() -> modes.getChildCount() == 2);
        modes.getChildAt(0).findViewById(R.id.add).performClick();
        // Adding the first choice sets the total to ￥22.00, the chosen specification's price.
        assertEquals("￥22.00", ((TextView) activity.findViewById(R.id.totalPrice)).getText().toString());

        activity.findViewById(R.id.cartBtn).performClick();
        RecyclerView cart = activity.findViewById(R.id.cartList);
        waitUntil(() -> cart.getChildCount() == 1);
        // The cart row shows the choice name after 规格： and its price with one decimal, ￥22.0,
        // unlike the two-decimal total.
        assertEquals("规格：大碗", ((TextView) cart.getChildAt(0).findViewById(R.id.txt_spec)).getText().toString());
        assertEquals("￥22.0", ((TextView) cart.getChildAt(0).findViewById(R.id.txt_price)).getText().toString());
    }

    @Test
    public void detailsTabShowsTheShopIntroduction() {
        ShopLeadActivity activity = open("1");
        ((ViewPager) activity.findViewById(R.id.vp)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = activity.findViewById(R.id.web_view);
        // The introduction is loaded as HTML data with a base URL, and the shop's introduction
        // text is expected inside that data.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("百年老店"));
    }

    /** Shares shop 1 (red packet 1) to the platform button as the signed-in WeChat user. */
    private static void shareShop1(int platform) {
        // The sign-in property is set before the page opens, so the share runs as user wx-zhang.
        System.setProperty(Platform.SIGN_IN_PROPERTY, "wx-zhang");
        open("1").findViewById(R.id.tvShare).performClick();
        // The share dialog is awaited until it holds the requested platform's button.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(platform) != null);
        ShadowDialog.getLatestDialog().findViewById(platform).performClick();
    }

    @Test
    public void shopSharedToWechatIsReported() {
        shareShop1(R.id.wechat);
        // The server's record for shop 1 counts shares in fenxiangliang; the wait ends when it
        // reaches 1.
        waitUntil(() -> server.call("mode.php", Map.of("do", "member_gdcp", "shopid", "1"))
                .getAsJsonObject("base").get("fenxiangliang").getAsInt() == 1);
    }

    @Test
    public void shopSharedToMomentsClaimsItsRedPacket() {
        shareShop1(R.id.moments);
        waitUntil(() -> {
            // Only the latest dialog is read, so the wait ends when the red-packet notice is the
            // dialog on top.
            TextView ok = ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton);
            return ok != null && "好的".contentEquals(ok.getText()); // share_coupon's notice, not the share report's alert
        });
    }

    @Test
    public void anotherShopArrivingReloadsThePage() {
        ShopLeadActivity activity = open("1");
        Intent other = new Intent(activity, ShopLeadActivity.class).putExtra("shopId", "2");
        // newIntent delivers shop 2 to the running activity instead of building a new one; the
        // same tvShopName view then shows the second shop, so the page reloads in place.
        controller.newIntent(other);
        TextView name = activity.findViewById(R.id.tvShopName);
        waitUntil(() -> name.getText().toString().contains("花园超市"));
    }
}
