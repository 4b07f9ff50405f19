/*
 * Checkout screen for the cart products stored locally for a user. It collects consignee name,
 * phone and address, lets the user pick a payment method, and submits the order.
 * applyToolbarPadding reads the user, total and city from the intent, registers a pay-success
 * listener and binds the views. initViews loads the stored products and asks the server which
 * payment methods the first product's shop accepts, which sets a default payType. Submitting
 * validates the fields, builds the order JSON and posts it, and the reply either starts payment,
 * closes the screen or reports failure. releaseResources unregisters the listener.
 */
package com.privaro.live.activity.cart;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AppUtils;
import app.util.ToastUtils;

import com.privaro.live.R;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.bean.PayTypeEntity;
import com.privaro.live.bean.ProductBean;
import com.privaro.live.database.dao.ProductDao;
import com.privaro.live.database.dao.impl.ProductDaoImp;
import com.privaro.live.util.EventBusHelper;

import http.HttpManager;

import pay.PayHelper;

import session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付信息
 */
public class PayInfoActivity extends ABaseActivity implements View.OnClickListener {

    //用户id
    private String userId;
    /**
     * Taken from the "cityid_id" extra and sent as the "cityid" order parameter.
     */
    private String cityId;
    //商品信息
    private List<ProductBean> products;
    //姓名、电话、地址
    private EditText nameEdit, phoneEdit, addressEdit;
    //要提交的数据
    private String consignee, mobile, address;
    //总价
    private float totalPrice;
    private TextView totalText;
    private Context context3;
    //支付状态
    private int payStatus;
    private TextView payTypeText;
    //提交订单的参数
    private Map<String, String> orderParams = new HashMap<String, String>();
    //选择支付方式数组（集合）
    private List<PayTypeEntity> payTypes = new ArrayList<PayTypeEntity>();
    //选中的支付类型  默认支付宝
    private int payType = 8;
    private ProductDao productDao;
    private PayHelper payHelper;
    private EventBusHelper listenerManager;

    @Override
    public int getLayoutId() {
        return R.layout.pay_info;
    }

    @Override
    public void applyToolbarPadding(Boolean b) {
        super.applyToolbarPadding(b);
        context3 = this;
        userId = getIntent().getStringExtra("userId");
        // Uses the "allTotle" extra, or 0 when it is missing; the total is only displayed, not
        // sent with the order.
        totalPrice = getIntent().getFloatExtra("allTotle", 0);
        cityId = getIntent().getStringExtra("cityid_id");
        listenerManager = new EventBusHelper();
        // Registered here and removed again in releaseResources.
        listenerManager.register(this.paymentListener);
        bindViews();
    }

    @Override
    public void initViews() {
        //获取商家支付状态
        productDao = new ProductDaoImp();
        // Only the first product's shop id is queried, so at least one product must be stored for
        // userId.
        products = productDao.getAllProducts(context3, userId);
        ProductBean product = products.get(0);
        final String url = "https://www.citylife.example/api/mode.php?do=is_pay&shopid=" + product.getShopid();
        new HttpManager.Builder(this.context)
                .setShowProgress(true).setUrl("正在加载......")
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject ret) {
                        payStatus = ret.optInt("status");
                        // Status 0 to 3 defaults to offline trade, 4 or 5 to Alipay, and any other
                        // value, including 6, to WeChat Pay. Example: status 3 defaults to offline
                        // trade although the dialog offers all three methods.
                        if (payStatus == 0 || payStatus == 1 ||
                                payStatus == 2 || payStatus == 3) {
                            payType = 0;
                            payTypeText.setText("线下交易");
                        } else if (payStatus == 4 || payStatus == 5) {
                            payType = 8;
                            payTypeText.setText("支付宝支付");
                        } else {
                            payType = 2;
                            payTypeText.setText("微信支付");
                        }
                    }
                }).build().execute(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //选择支付类型
            case R.id.payTypeText:
                showPayTypeDialog();
                break;
            //提交订单
            case R.id.commitButton:
                // Values are trimmed, so whitespace-only input counts as empty.
                consignee = nameEdit.getText().toString().trim();
                mobile = phoneEdit.getText().toString().trim();
                address = addressEdit.getText().toString().trim();

                // Checks run in order (name, empty phone, phone format, address), and the first
                // failure shows a toast and returns without submitting.
                if (consignee.equals("")) {
                    Toast.makeText(context3, "收货人不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mobile.equals("")) {
                    ToastUtils.showToast(context3, "手机号不能为空！");
                    return;
                }
                if (!AppUtils.isMobileNumber(mobile)) {
                    ToastUtils.showToast(context3, "手机号码格式不正确！");
                    return;
                }
                if (address.equals("")) {
                    ToastUtils.showToast(context3, "收货地址不能为空！");
                    return;
                }
                //提交订单
                orderParams.clear();
                orderParams.put("do", "order");
                // Built after the fields are read, so it carries the values just validated.
                orderParams.put("info", buildOrderJson().toString());
                orderParams.put("order", buildGoodsJson().toString());
                orderParams.put("cityid", cityId);
                submitOrder("https://www.citylife.example/api/mode.php");
                break;
        }
    }

    /**
     * 构建商品信息的JSONArray
     */
    private JSONArray buildGoodsJson() {
        JSONArray order = new JSONArray();
        // One JSON object per stored product, in list order; if a put fails, the partly filled
        // object is still added.
        for (ProductBean product : products) {
            JSONObject jsonInfo = new JSONObject();
            try {
                jsonInfo.put("goodsid", product.getProductid());
                jsonInfo.put("shopuid", product.getShopid());
                jsonInfo.put("oname", product.getName());
                jsonInfo.put("ordernum", product.getNum());
                jsonInfo.put("oprice", product.getPrice());
                jsonInfo.put("omark", product.getMark());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            order.put(jsonInfo);
        }
        return order;
    }

    /**
     * 构建订单信息的JSONObject
     */
    private JSONObject buildOrderJson() {
        JSONObject info = new JSONObject();
        try {
            info.put("userid", userId);
            info.put("telman", consignee);
            info.put("mobile", mobile);
            info.put("address", address);
            // Sends whatever payType holds when the order is submitted.
            info.put("paytype", payType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    //弹出选择支付类型对话框
    private void showPayTypeDialog() {
        // Rebuilt on each open. Example: status 4 offers Alipay (8) and WeChat Pay (2); a status
        // outside 0 to 6 leaves the list empty and the dialog shows no rows.
        payTypes.clear();
        if (payStatus == 0) {
            payTypes.add(new PayTypeEntity(payStatus, "线下交易", 0));
        } else if (payStatus == 1) {
            payTypes.add(new PayTypeEntity(payStatus, "线下交易", 0));
            payTypes.add(new PayTypeEntity(payStatus, "支付宝支付", 8));
        } else if (payStatus == 2) {
            payTypes.add(new PayTypeEntity(payStatus, "线下交易", 0));
            payTypes.add(new PayTypeEntity(payStatus, "微信支付", 2));
        } else if (payStatus == 3) {
            payTypes.add(new PayTypeEntity(payStatus, "线下交易", 0));
            payTypes.add(new PayTypeEntity(payStatus, "支付宝支付", 8));
            payTypes.add(new PayTypeEntity(payStatus, "微信支付", 2));
        } else if (payStatus == 4) {
            payTypes.add(new PayTypeEntity(payStatus, "支付宝支付", 8));
            payTypes.add(new PayTypeEntity(payStatus, "微信支付", 2));
        } else if (payStatus == 5) {
            payTypes.add(new PayTypeEntity(payStatus, "支付宝支付", 8));
        } else if (payStatus == 6) {
            payTypes.add(new PayTypeEntity(payStatus, "微信支付", 2));
        }
        final Dialog dialog = new Dialog(context3, R.style.MyDialog);
        dialog.setContentView(R.layout.pay_type_dialog);
        //加载dialog对话框
        ListView listView = (ListView) dialog.findViewById(R.id.payTypeListView);
        listView.setAdapter(new PayTypeAdapter(payTypes));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A user's choice overrides the default that the server status set.
                payType = payTypes.get(position).getPayType();
                payTypeText.setText(payTypes.get(position).getName());
                dialog.dismiss();
            }
        });
        //显示dialog对话框
        dialog.show();
    }

    /**
     * 监听支付结果，支付成功且当前页面在前台时关闭页面
     */
    EventBusHelper.NoOpPayEventListener paymentListener = new EventBusHelper.NoOpPayEventListener() {
        @Override
        public void onPaySuccess() {
            super.onPaySuccess();
            // Finishes only when the top activity's name equals this class's simple name, so a
            // payment success while another screen is on top leaves this one open.
            if(!TextUtils.equals(UserSession.getInstance().getTopActivityName(),PayInfoActivity.class.getSimpleName())){
                return;
            }
            finish();
        }
    };

    /**
     * 提交订单
     */
    private void submitOrder(String url) {
        new HttpManager.Builder(this.context)
                .setParams(orderParams).setShowProgress(true).setUrl("正在提交订单......")
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject ret) {
                        // In both success statuses the stored cart for userId is removed before
                        // any payment starts; any other status keeps the cart and the screen.
                        int submitStatus = ret.optInt("status");//   1-待支付    2-已提交
                        if (submitStatus == 1) {
                            productDao.removeProduct(context3, userId);
                            // total_fee turns the yuan string into whole fen: "12.34" gives 1234,
                            // and an empty string gives 0.
                            if (payType == 2) {
                                String amount = ret.optString("total_fee");
                                int total_fee = 0;
                                if (!amount.equals("")) {
                                    Float amount2 = Float.valueOf(amount);
                                    total_fee = Math.round(amount2 * 100);//分的整形
                                }
                                //跳转支付
                                startPay(ret.optString("out_trade_no"), total_fee, ret.optString("subject"));
                            } else if (payType == 8) {
                                //支付宝支付

                            }
                        } else if (submitStatus == 2) {
                            Toast.makeText(context3, "订单提交成功！", Toast.LENGTH_SHORT).show();
                            productDao.removeProduct(context3, userId);
                            finish();
                        } else {
                            Toast.makeText(context3, "订单提交失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).build().execute(url);
    }

    //跳转支付
    private void startPay(String out_trade_no, int total_fee, String description) {
        // Created on first payment and reused for later ones.
        if (payHelper == null) {
            payHelper = new PayHelper(this);
        }
        payHelper.pay(out_trade_no, total_fee, description);
    }

    /**
     * 选择支付类型的适配器
     */
    private class PayTypeAdapter extends BaseAdapter {

        /**
         * The same list object that showPayTypeDialog clears and refills.
         */
        private List<PayTypeEntity> payTypes;

        public PayTypeAdapter(List<PayTypeEntity> payTypes) {
            this.payTypes = payTypes;
        }

        @Override
        public int getCount() {
            return payTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return payTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // Inflates only when there is no recycled view, and keeps the holder in the view's tag
            // so later rows skip findViewById.
            if(convertView == null){
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.pay_type_item, null);
                holder.nameView = (TextView) view.findViewById(R.id.nameText);
                view.setTag(holder);
            }else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            PayTypeEntity payTypeEntity = (PayTypeEntity) getItem(position);
            holder.nameView.setText(payTypeEntity.getName());
            return view;
        }

        class ViewHolder {
            TextView nameView;
        }

    }

    private void bindViews() {
        findViewById(R.id.commitButton).setOnClickListener(this);
        totalText = (TextView) findViewById(R.id.totalText);
        // Shows the float as is; for example, 25.5 is shown as "总价：￥25.5".
        totalText.setText("总价：￥" + totalPrice);
        nameEdit = (EditText) findViewById(R.id.nameEdit);
        phoneEdit = (EditText) findViewById(R.id.phoneEdit);
        addressEdit = (EditText) findViewById(R.id.addressEdit);
        payTypeText = (TextView) findViewById(R.id.payTypeText);
        payTypeText.setOnClickListener(this);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // listenerManager is set only in applyToolbarPadding, hence the null check.
        if (this.listenerManager != null) {
            this.listenerManager.unregister(this.paymentListener);
        }
    }
}
