/*
 * Checks two screens that show pictures: the big-picture pager opened from a goods detail, and the
 * QR code screen reached from the user center. Each test follows a click to the intent it starts,
 * then builds the next activity from that intent. The first test rewrites the "images" extra to
 * two URLs before building the pager, so that paging can be checked.
 */
package com.privaro.live.activity.catagory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelronia.huihui.photo.PhotoView;
import com.privaro.live.R;
import com.privaro.live.activity.promotion.ShopGoodsDetailActivity;
import com.privaro.live.activity.user.UserCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PictureScreensTest extends CatagoryTest {

    @Test
    public void goodsPictureOpensInTheBigPicturePager() {
        ShopGoodsDetailActivity goods = Robolectric.buildActivity(ShopGoodsDetailActivity.class,
                new Intent().putExtra("goodsId", "1")).setup().get();
        TextView name = goods.findViewById(R.id.scdm_tv_name);
        // Goods 1 loads from the server, and a non-empty name shows the detail has been filled.
        waitUntil(() -> name.getText().length() > 0);
        goods.findViewById(R.id.scdm_iv_src).performClick();
        Intent next = shadowOf(goods).getNextStartedActivity();
        assertEquals("http://www.shop.example/uploads/g1.png", next.getStringArrayListExtra("images").get(0));
        // every caller passes one picture; the pager pages through as many as it is given
        next.putStringArrayListExtra("images", new ArrayList<>(Arrays.asList(
                "http://www.shop.example/uploads/g1.png", "http://www.shop.example/uploads/g2.png")));
        // Built from the rewritten intent, so the pager receives two pictures.
        ShopBigImgActivity pictures = Robolectric.buildActivity(ShopBigImgActivity.class, next).setup().get();
        ViewPager pager = pictures.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // Idling the main looper lets the pager create the page for item 1.
        shadowOf(pictures.getMainLooper()).idle();
        // ViewPager keeps the neighbouring page, so page 0 stays alongside page 1 and two children
        // exist.
        assertEquals(2, pager.getChildCount());
        assertNotNull(pager.getChildAt(0).findViewById(R.id.image));
        // The second page's image view is a PhotoView.
        assertEquals(PhotoView.class, pager.getChildAt(1).findViewById(R.id.image).getClass());
    }

    @Test
    public void userCenterOpensTheSiteQrCode() {
        // A plain FragmentActivity hosts UserCenterFragment so that the fragment can be added
        // directly.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its menu list can be found on the next line.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, UserCenterFragment.newInstance()).commitNow();
        RecyclerView menu = host.findViewById(R.id.recyclerView);
        // The QR code entry is the last menu row.
        int last = menu.getAdapter().getItemCount() - 1;
        row(menu, last).findViewById(R.id.rel_root).performClick();
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.list_sheet);
        // The first sheet item starts TwoDimensionalCodeActivity.
        items.getAdapter().getView(0, null, items).findViewById(R.id.txt_sheet_item).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        TwoDimensionalCodeActivity code = Robolectric.buildActivity(TwoDimensionalCodeActivity.class, next).setup().get();
        ImageView qr = code.findViewById(R.id.iv_qr_iamge);
        // The QR image's side is the screen width divided by 1.5. For example, a width of 1080 px
        // gives 720 px for both width and height.
        int side = (int) (code.getResources().getDisplayMetrics().widthPixels / 1.5f);
        assertEquals(side, qr.getLayoutParams().width);
        assertEquals(side, qr.getLayoutParams().height);
        assertNotNull(qr.getDrawable());
    }
}
