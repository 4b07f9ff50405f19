/*
 * Covers the list screens for red packets, lucky draws and new goods, each opened from an intent
 * built by intent(). Most tests wait for their list to fill from the test server, then check a
 * row's text or follow a click to the next screen. The share test instead runs inside
 * withoutBackend, so the detail never gets its data.
 */
package com.privaro.live.activity.catagory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;

import com.privaro.live.R;

import session.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RedPacketAndGoodsTest extends CatagoryTest {

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void redPacketsListForTheWechatAccount() {
        // Signs in as wx-zhang so the packet list is fetched for that account.
        System.setProperty(Platform.SIGN_IN_PROPERTY, "wx-zhang,zhang");
        HomeRedPacketActivity packets = Robolectric.buildActivity(HomeRedPacketActivity.class,
                intent(HomeRedPacketActivity.class)).setup().get();
        RecyclerView list = packets.findViewById(R.id.hongbao_recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() > 2);
        // Row 1 is read only after more than two items have arrived.
        assertEquals("面馆红包", ((TextView) row(list, 1).findViewById(R.id.title_tv)).getText().toString());
        // The click view on a packet row opens ShopLeadActivity. It is checked by class name
        // because that activity is in the promotion package.
        row(list, 1).findViewById(R.id.click).performClick();
        Intent next = shadowOf(packets).getNextStartedActivity();
        assertEquals("com.privaro.live.activity.promotion.ShopLeadActivity", next.getComponent().getClassName());
    }

    @Test
    public void luckyDrawListOpensItsGoods() {
        // The cityid extra sets the city whose draws are listed.
        DuoBaoActivity draws = Robolectric.buildActivity(DuoBaoActivity.class,
                intent(DuoBaoActivity.class).putExtra("cityid", "140100")).setup().get();
        RecyclerView list = draws.findViewById(R.id.recycle_view);
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        // Clicking the whole first row opens its detail. The detail is then built from that
        // intent, so its goods id comes from the row.
        row(list, 0).performClick();
        Intent next = shadowOf(draws).getNextStartedActivity();
        assertEquals(DuoBaoDetailActivity.class.getName(), next.getComponent().getClassName());
        DuoBaoDetailActivity detail = Robolectric.buildActivity(DuoBaoDetailActivity.class, next).setup().get();
        TextView title = detail.findViewById(R.id.title_text);
        // The title is filled by the server reply, so it is awaited before the goods name is
        // compared.
        waitUntil(() -> title.getText().length() > 0);
        assertEquals("电饭煲", title.getText().toString());
    }

    @Test
    public void luckyDrawShareWithoutItsDetailIsIgnored() {
        // Without the backend, the detail's data never arrives. A share click must then open no
        // new dialog, so the count of shown dialogs stays the same.
        withoutBackend(() -> {
            DuoBaoDetailActivity detail = Robolectric.buildActivity(DuoBaoDetailActivity.class,
                    intent(DuoBaoDetailActivity.class).putExtra("goodsid", "1").putExtra("cityid", "140100")).setup().get();
            int shown = ShadowDialog.getShownDialogs().size();
            detail.findViewById(R.id.share_view).performClick();
            assertEquals(shown, ShadowDialog.getShownDialogs().size());
        });
    }

    @Test
    public void newGoodsListLoadsFromItsIntent() {
        // the city an earlier location fix found, as the home tab stores it
        UserSession.getInstance().saveLocatedCity(UserSession.getInstance().getCity());
        // activitytype 1 and titlename are the intent extras the list is loaded from.
        NewsGoodsActivity goods = Robolectric.buildActivity(NewsGoodsActivity.class,
                intent(NewsGoodsActivity.class).putExtra("activitytype", 1).putExtra("titlename", "新特产品")).setup().get();
        RecyclerView list = goods.findViewById(R.id.recycler_view);
        // More than one item is awaited before row 0's name is read.
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        assertEquals("老陈醋", ((TextView) row(list, 0).findViewById(R.id.item_news_goods_name)).getText().toString());
    }
}
