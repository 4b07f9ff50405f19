/*
 * Collects booking details for goods chosen in a shop, submits the order, starts payment and moves
 * to the verification-code screen once payment succeeds. start packs the shop fields and the goods
 * list into the intent. applyToolbarPadding injects the views, reads those extras, sets up the two
 * tabs and registers for pay events. Tapping the book button checks the inputs into the shared
 * params map, gets the openid through the WeChat login and posts the order. The response supplies
 * the amount and the validation and code values that jumpToVerification later forwards.
 */
package com.privaro.live.activity.promotion;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.flyco.tablayout.SegmentTabLayout;
import com.privaro.live.R;
import com.privaro.live.activity.promotion.bean.BuyGoodsEntity;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.util.EventBusHelper;

import app.util.NumberUtils;
import app.util.ToastUtils;

import http.HttpManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pay.PayHelper;

import session.UserSession;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ShopPlaceOrderActivity extends ABaseActivity {

    @ViewInject(R.id.et_people)
    private EditText peopleNumEdit;
    @ViewInject(R.id.et_demand)
    private EditText msnEdit;
    @ViewInject(R.id.segment_tool)
    private SegmentTabLayout tabLayout;
    @ViewInject(R.id.ll_arrival)
    private LinearLayout arriveLayout;
    @ViewInject(R.id.et_address)
    private EditText addressEdit;
    @ViewInject(R.id.ll_book_time)
    private LinearLayout bookingLayout;
    @ViewInject(R.id.et_mobile)
    private EditText mobileEdit;
    @ViewInject(R.id.et_shopkeeper)
    private EditText contactEdit;
    /**
     * 0 for the first tab and 1 for the second, updated on each tab selection.
     */
    private int tabIndex = 0;
    private String shopId;
    private String shopName;
    private String shopAddr;
    private String shopMobile;
    private List<BuyGoodsEntity> goodsList;
    /**
     * Filled by onClick and extended by submitOrder with openid and goodslist. It is cleared at
     * the start of each booking so values from an earlier attempt are not sent.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * validation and code come from the order response and are kept until payment succeeds, when
     * jumpToVerification forwards them.
     */
    private String validation;
    private String code;
    private PayHelper payHelper;
    private EventBusHelper eventHelper;
    EventBusHelper.NoOpPayEventListener activityListener = new EventBusHelper.NoOpPayEventListener() {
        @Override
        public void onPaySuccess() {
            super.onPaySuccess();
            // only react to payments started from this screen
            if (!TextUtils.equals(UserSession.getInstance().getPayActivityName(), ShopPlaceOrderActivity.class.getSimpleName())) {
                return;
            }
            jumpToVerification();
        }
    };

    private void jumpToVerification() {
        // The verification screen receives the validation value behind the verification: prefix,
        // as one result string.
        String result = "verification:" + validation;
        Intent intent = new Intent(context, ShopGoodsVerificationCodeActivity.class);
        intent.putExtra("result", result);
        intent.putExtra("shopname", shopName);
        intent.putExtra("shoptel", shopMobile);
        intent.putExtra("shopaddr", shopAddr);
        intent.putExtra("code", code);
        startActivity(intent);
        // Finishing removes this form from the back stack, so Back does not return to an order
        // that is already paid.
        finish();
    }

    @Override
    public int getLayoutId() {
        // The base class inflates the layout; x.view().inject() then finds the views through the
        // activity.
        return R.layout.activity_shop_place_order;
    }

    @Override
    public void applyToolbarPadding(Boolean apply) {
        super.applyToolbarPadding(apply);
        // Injection needs the layout that the super call has inflated, and it must happen before
        // loadData touches tabLayout.
        x.view().inject(this);
        // The goods list arrives as a Serializable extra and is cast back to the list that start
        // packed.
        goodsList = (List<BuyGoodsEntity>) getIntent().getSerializableExtra("goodsBeanList");
        shopId = getIntent().getStringExtra("shopid");
        shopName = getIntent().getStringExtra("shopname");
        shopAddr = getIntent().getStringExtra("shopaddr");
        shopMobile = getIntent().getStringExtra("shopmobile");
        // Despite its name, loadData only fills the two tabs and wires their visibility switch;
        // nothing is fetched here.
        loadData();

        eventHelper = new EventBusHelper();
        eventHelper.register(activityListener);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        if (eventHelper != null) {
            eventHelper.unregister(activityListener);
        }
    }

    private void loadData() {
        String[] titles = {"已到店", "预约时间"};
        tabLayout.setTabData(titles);
        tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                tabIndex = position;
                // Tab 0 shows the arrival section and any other tab shows the booking-time
                // section; the two are never visible together.
                if (position == 0) {
                    arriveLayout.setVisibility(View.VISIBLE);
                    bookingLayout.setVisibility(View.GONE);
                } else {
                    arriveLayout.setVisibility(View.GONE);
                    bookingLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * xUtils routes clicks on both ids here, but the switch only acts on tv_book.
     */
    @Event({R.id.tv_direct_book, R.id.tv_book})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_book:
                String peopleNumStr = peopleNumEdit.getText().toString().trim();
                String msnStr = msnEdit.getText().toString().trim();
                String address = addressEdit.getText().toString().trim();
                String mobileStr = mobileEdit.getText().toString().trim();
                String telman = contactEdit.getText().toString().trim();

                // The checks stop at the first empty field, in this order: people count, contact,
                // mobile, address. The note field may be empty.
                if (peopleNumStr.equals("")) {
                    ToastUtils.showToast(context, "请输入人数");
                    return;
                }
                if (telman.equals("")) {
                    ToastUtils.showToast(context, "请输入联系人");
                    return;
                }
                if (mobileStr.equals("")) {
                    ToastUtils.showToast(context, "请输入手机号");
                    return;
                }
                if (address.equals("")) {
                    ToastUtils.showToast(context, "请输入地址");
                    return;
                }
                params.clear();
                params.put("do", "sche_order");
                params.put("peoplenum", peopleNumStr);
                params.put("msn", msnStr);
                params.put("address", address);
                params.put("mobile", mobileStr);
                params.put("telman", telman);
                params.put("shopid", shopId);

                // The order is posted only after the WeChat login returns an openid, through
                // fetchOpenId and submitOrder.
                fetchOpenId();
                break;
        }
    }

    private void fetchOpenId() {
        // A login runs on every booking attempt; the openid is passed straight on, not cached.
        loginWechat(new ResultCallback() {
            @Override
            public void onResult(Object result) {
                submitOrder((String) result);
            }
        });
    }

    private void submitOrder(String openId) {
        params.put("openid", openId);

        // Builds a map from goods id to quantity as a string, for example {"17":"2"}. A repeated
        // id keeps the later quantity.
        JSONObject goodsObj = new JSONObject();
        try {
            for (BuyGoodsEntity bean : goodsList) {
                goodsObj.put(bean.getGoodsId(), "" + bean.getBuyNum());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("goodslist", goodsObj.toString());
        new HttpManager.Builder(context)
                .setParams(params)
                .setShowProgress(true)
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // Payment starts only when status is 1; otherwise the server's msg is
                        // shown and nothing is stored.
                        if (data.optInt("status") == 1) {
                            String orderId = data.optString("orderid");
                            String money = data.optString("money");
                            float f = NumberUtils.parseFloatSafe(money);
                            // The decimal money string becomes an integer count of hundredths,
                            // rounded. For example, "12.34" gives 1234 and "0.1" gives 10.
                            int fee = java.lang.Math.round(f * 100);
                            String title = data.optString("tname");

                            // Stored before the pay call so they are in place when the pay-success
                            // event triggers jumpToVerification.
                            validation = data.optString("validation");
                            code = data.optString("code");
                            startPay(orderId, fee, title);
                        } else {
                            ToastUtils.showToast(context, data.optString("msg"));
                        }
                    }
                })
                .build()
                .execute("https://www.shop.example/api/user.php");
    }

    private void startPay(String orderId, int money, String title) {
        // One PayHelper is created on first use and reused if the user books again on this screen.
        if (payHelper == null) {
            payHelper = new PayHelper(this);
        }
        payHelper.pay(orderId, money, title);
    }

    /**
     * Callers should open this screen through start, because the extra keys it writes are the ones
     * applyToolbarPadding reads back.
     */
    public static void start(Context context, String shopId, String shopName, String shopAddr, String shopMobile,
                             List<BuyGoodsEntity> entityList) {
        Intent intent = new Intent(context, ShopPlaceOrderActivity.class);
        intent.putExtra("goodsBeanList", (Serializable) entityList);
        intent.putExtra("shopid", shopId);
        intent.putExtra("shopname", shopName);
        intent.putExtra("shopaddr", shopAddr);
        intent.putExtra("shopmobile", shopMobile);
        context.startActivity(intent);
    }
}
