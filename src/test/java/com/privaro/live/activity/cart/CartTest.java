/*
 * Drives the cart screen and the order form against the backend, with user 1 signed in by
 * SignedInBackendTest. Before each test the stored cart for shop "1" is cleared and one product is
 * saved: price 12.5, num 2, yunfei 3. The cart test follows that product through the total, a
 * quantity change, the hand-off to payment and deletion. The order tests fill PayInfoActivity's
 * form and compare the orders the server holds for shop 1 before and after submitting.
 */
package com.privaro.live.activity.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.privaro.live.R;
import com.privaro.live.activity.SignedInBackendTest;
import com.privaro.live.bean.ProductBean;
import com.privaro.live.database.dao.impl.ProductDaoImp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CartTest extends SignedInBackendTest {

    /**
     * Reads and writes the stored cart directly, with host as the context, both to seed it and to
     * check that it was emptied.
     */
    private final ProductDaoImp products = new ProductDaoImp();
    private Activity host;

    @Before
    public void fillCart() {
        // A plain activity that is built but not set up is enough as a context for the product
        // store.
        host = Robolectric.buildActivity(Activity.class).get();
        // Removing first means each test starts with exactly this one product, whatever earlier
        // tests left behind.
        products.removeProduct(host, "1");
        products.saveProduct(host, "1", new Gson().fromJson("{shopid:'1',productid:'1',name:'刀削面',price:12.5,num:2,"
                + "allTotle:25,img:'',citylongid:'140100',yunfei:3}", ProductBean.class));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void cartCountsChangesAndEmpties() {
        Activity cart = Robolectric.buildActivity(ShopingCartActivity.class).setup().get();
        ListView list = cart.findViewById(R.id.lv_shopping);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // 28 is 12.5 × 2 = 25 plus yunfei 3.
        assertEquals("总价：￥28", text(cart.getWindow().getDecorView(), R.id.tv_shopping_total_price));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("价格：￥12.5", text(row, R.id.tv_shopping_item_price));
        // One more piece gives 12.5 × 3 = 37.5, plus 3 makes 40.5.
        row.findViewById(R.id.tv_plus).performClick();
        waitUntil(() -> "总价：￥40.5".equals(text(cart.getWindow().getDecorView(), R.id.tv_shopping_total_price)));

        cart.findViewById(R.id.btn_shopping_pay).performClick();
        Intent pay = shadowOf(cart).getNextStartedActivity();
        assertEquals(PayInfoActivity.class.getName(), pay.getComponent().getClassName());
        // The float extra carries the same total including yunfei, 40.5.
        assertEquals(40.5f, pay.getFloatExtra("allTotle", 0), 0.001);
        assertEquals("140100", pay.getStringExtra("cityid_id"));

        cart.findViewById(R.id.btn_shopping_edit).performClick();
        // Edit mode gives the row a delete button; removing the only product empties the list and
        // hides the bottom bar.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_delete).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.GONE, cart.findViewById(R.id.ll_bottom).getVisibility());
    }

    private static Activity orderForm() {
        // The extras carry the user, the total 28 and the city code, as the cart hands them over.
        Intent intent = new Intent().putExtra("userId", "1").putExtra("allTotle", 28f).putExtra("cityid_id", "140100");
        Activity form = Robolectric.buildActivity(PayInfoActivity.class, intent).setup().get();
        // The default pay type "线下交易" shows once the form has loaded its choices.
        waitUntil(() -> "线下交易".equals(text(form.getWindow().getDecorView(), R.id.payTypeText)));
        ((EditText) form.findViewById(R.id.nameEdit)).setText("张三");
        ((EditText) form.findViewById(R.id.phoneEdit)).setText("1380000");
        ((EditText) form.findViewById(R.id.addressEdit)).setText("迎泽大街1号");
        return form;
    }

    /**
     * Asks the server directly for shop 1's orders so the count can be compared before and after
     * submitting.
     */
    private JsonArray orders() {
        Map<String, String> p = new HashMap<>();
        p.put("do", "goods_order");
        p.put("iscorp", "1");
        p.put("shopid", "1");
        return server.call("user.php", p).getAsJsonArray("order");
    }

    @Test
    public void offlineOrderNeedsAMobileNumberAndClosesTheForm() {
        Activity form = orderForm();
        form.findViewById(R.id.commitButton).performClick();
        // The seven-digit "1380000" is rejected with a toast before the order is sent.
        assertEquals("手机号码格式不正确！", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.phoneEdit)).setText("13800000009");
        // The count is taken only once the number is valid, so exactly one new order is expected.
        int before = orders().size();
        form.findViewById(R.id.commitButton).performClick();
        waitUntil(form::isFinishing);
        assertEquals("订单提交成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, orders().size());
        // A successful order also clears the stored cart for shop 1.
        assertTrue(products.getAllProducts(host, "1").isEmpty());
    }

    @Test
    public void unpaidWechatOrderKeepsTheFormOpen() {
        Activity form = orderForm();
        ((EditText) form.findViewById(R.id.phoneEdit)).setText("13800000009");
        form.findViewById(R.id.payTypeText).performClick();
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.payTypeListView);
        // Row 1 of the pay type list is "微信支付".
        shadowOf(types).performItemClick(1);
        assertEquals("微信支付", text(form.getWindow().getDecorView(), R.id.payTypeText));
        form.findViewById(R.id.commitButton).performClick();
        // The emptied cart shows the order went through; idling the looper afterwards lets any
        // queued finish run before the form is checked.
        waitUntil(() -> products.getAllProducts(host, "1").isEmpty());
        shadowOf(form.getMainLooper()).idle();
        assertFalse(form.isFinishing());
    }
}
