/*
 * Hosts WangQuickBuyFragment alone in a minimal activity and checks its goods list for city 1. It
 * covers the first load, a keyword search fired from the keyboard's search action, and tapping a
 * result to start a screen for that goods id. The class-wide qualifiers give a 360dp by 2000dp
 * screen for the list to lay out in.
 */
package com.privaro.live.activity.promotion.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.privaro.live.R;
import com.privaro.live.ShxdApplication;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.bean.CityBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import session.UserSession;
import support.BackendTest;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class WangQuickBuyFragmentTest extends BackendTest {

    /**
     * A minimal ABaseActivity subclass that only supplies a layout, so the fragment can be added
     * on its own.
     */
    public static class Host extends ABaseActivity {
        @Override
        public int getLayoutId() {
            return R.layout.activity_shop_order_detail;
        }
    }

    @Test
    public void quickBuyTabSearchesTheCityGoodsAndOpensOne() {
        ((ShxdApplication) RuntimeEnvironment.getApplication()).initSdks();
        UserSession.getInstance().saveCity(new CityBean("1", "太原", "140100"));
        // MainActivity's tab 1 (the home tab beside it belongs to another area), in a bare host
        Host main = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow adds the fragment synchronously, so its views can be found on the next line.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, WangQuickBuyFragment.newInstance()).commitNow();
        RecyclerView goods = main.findViewById(R.id.recycler_main);
        // the city's goods only: shop 3's goods are in another city
        waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 1 + 2 + 1);

        EditText search = main.findViewById(R.id.edit_search);
        search.setText("牛肉");
        // Fires the field's editor action the way the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search for 牛肉 drops the count from 1 + 2 + 1 = 4 rows to 1 + 1 + 1 = 3, one fewer.
        waitUntil(() -> goods.getAdapter().getItemCount() == 1 + 1 + 1);
        // Waits until row 1 has a holder; row 1, not row 0, is the goods row that is clicked and
        // must carry goodsId 3.
        waitUntil(() -> goods.findViewHolderForAdapterPosition(1) != null);
        goods.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("3", next.getStringExtra("goodsId"));
    }
}
