/*
 * Looks up a phone number's points and coupons from the user API and lists the coupons. When the
 * screen is opened for a shop, the user can redeem an unused coupon after confirming. The "isCorp"
 * extra controls the flow: "0" locks the phone field to the signed-in user's number, while other
 * values leave it editable and show each row's action button. A query's phone is kept in
 * queriedPhone only when the query succeeds, and redemption uses that value, so editing the field
 * afterwards does not change which number a redemption is sent for. A missing "shopId" extra
 * becomes "0", which disables tapping rows.
 */
package com.privaro.live.activity.user.shop;

import http.HttpManager;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privaro.live.R;
import com.privaro.live.activity.user.bean.ShowResultBean;
import com.privaro.live.activity.user.bean.ShowResultListBean;
import com.privaro.live.base.ABaseActivity;

import java.util.List;

import app.util.AppUtils;
import app.util.DialogUtils;

import session.UserSession;

import org.json.JSONObject;

public class ShowXiangdaobiJifenActivity extends ABaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private Context activityContext;
    private TextView pointsView;
    private EditText phoneInput;
    private String cityId, shopId, isCorp;
    private String queriedPhone;

    /**
     * Sends the redemption request. A status of "OK" in any letter case counts as success, and
     * anything else shows the server's "alert" text in a dialog.
     */
    private void exchangeCoupon(String url) {
        HttpManager.Builder builder = new HttpManager.Builder(context);
        builder.setShowProgress(true)
                .setCallback(new HttpManager.EmptyHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                String status = response.optString("status").toUpperCase();
                if (status.equals("OK")) {
                    Toast.makeText(activityContext, "兑换成功！", Toast.LENGTH_SHORT).show();
                } else  {
                    DialogUtils.showAlertDialog(activityContext, "提示",
                            response.optString("alert"), "确定",
                            "取消", false, null);
                }
            }
        });
        HttpManager httpManager = builder.build();
        httpManager.execute(url);
    }

    /**
     * Caches the row's views in the row's tag so that recycled rows skip findViewById.
     */
    class XdbViewHolder {
        TextView moneyView;
        TextView nameView;
        TextView typeView;
        TextView statusView;
        TextView dateView;
        TextView actionView;
    }

    /**
     * Shows the coupons from the last successful query. It holds the caller's list directly, and
     * queryPoints replaces the whole adapter instead of changing that list.
     */
    class XdbListAdapter extends BaseAdapter {

        private List<ShowResultListBean> items;

        public XdbListAdapter(List<ShowResultListBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            XdbViewHolder viewHolder = null;
            if(convertView == null){
                viewHolder = new XdbViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_xdb, null);
                viewHolder.moneyView = convertView.findViewById(R.id.item_xdb_fee);
                viewHolder.nameView = convertView.findViewById(R.id.item_xdb_name);
                viewHolder.typeView = convertView.findViewById(R.id.item_xdb_type);
                viewHolder.statusView = convertView.findViewById(R.id.item_xdb_status);
                viewHolder.dateView = convertView.findViewById(R.id.item_xdb_date);
                viewHolder.actionView = convertView.findViewById(R.id.xdb_exchange);

                // 非企业用户不显示使用按钮
                if (!isCorp.equals("0")) {
                    viewHolder.actionView.setVisibility(View.VISIBLE);
                }

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (XdbViewHolder) convertView.getTag();
            }
            ShowResultListBean resultListBean = items.get(position);
            viewHolder.nameView.setText(resultListBean.getTname());
            viewHolder.moneyView.setText(resultListBean.getMoney() + "元");
            // Power "1" marks a shop coupon and "0" a guide coupon; any other value leaves the
            // type text that a recycled row last showed.
            if (resultListBean.getPower().equals("1")) {
                viewHolder.typeView.setText("店铺券");
            } else if (resultListBean.getPower().equals("0")) {
                viewHolder.typeView.setText("向导券");
            }

            // Status "0" (unused) and "1" (used) set the text, the button look and the bold style
            // together; any other value keeps all three from the row's previous use.
            if (resultListBean.getStatus().equals("0")) {
                viewHolder.statusView.setText("未消费");
                viewHolder.actionView.setText("点击消费");
                viewHolder.actionView.setBackgroundResource(R.drawable.item_xdb_btn_unset_bg);
                viewHolder.statusView.getPaint().setFakeBoldText(true);
            } else if (resultListBean.getStatus().equals("1")) {
                viewHolder.statusView.setText("已消费");
                viewHolder.actionView.setText("已消费");
                viewHolder.actionView.setBackgroundResource(R.drawable.item_xdb_btn_set_bg);
                viewHolder.statusView.getPaint().setFakeBoldText(false);
            }

            viewHolder.dateView.setText(AppUtils.formatDate(resultListBean.getDateline()));
            return convertView;
        }
    }

    private void queryPoints(String url) {
        // The phone is read when the request starts and stored only on success, so a failed query
        // keeps the earlier queriedPhone.
        final String phone = phoneInput.getText().toString().trim();
        HttpManager.Builder builder = new HttpManager.Builder(context);
        builder.setShowProgress(true)
                .setUrl("正在查询......")
                .setCallback(new HttpManager.EmptyHttpCallback() {
            @Override
            public void onSuccess(JSONObject object) {

                ShowResultBean showResultBean = new ShowResultBean(object);
                queriedPhone = phone;
                pointsView.setText("积分：" + showResultBean.getJifen());
                // A null or empty coupon list clears the adapter, so the list shows nothing and no
                // row can be tapped.
                if (showResultBean.getXdb() != null &&
                        showResultBean.getXdb().size() > 0) {
                    listView.setAdapter(new XdbListAdapter(showResultBean.getXdb()));
                } else {
                    listView.setAdapter(null);
                }
            }
        });
        HttpManager httpManager = builder.build();
        httpManager.execute(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_jifen_query:
                String phone = phoneInput.getText().toString().trim();
                // The checks run in order: blank input first, then AppUtils.isMobile. Only a
                // number that passes both is queried, together with the cityId and shopId read at
                // setup.
                if (phone.equals("")) {
                    Toast.makeText(this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
                } else if (!AppUtils.isMobile(phone)) {
                    Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
                } else {
                    String url = "http://www.app-server.example/api/user.php?do=xdb_list" +
                            "&mob=" + phoneInput.getText().toString().trim() +
                            "&cityid=" + cityId +
                            "&shopid=" + shopId;
                    Log.d("", url);
                    queryPoints(url);
                }
                break;
            case R.id.btn_goto_exchange:
                // 去兑换
                Intent intent = new Intent(this, ChangeXiangdaobiActivity.class);
                // The exchange screen is started without extras or a request code, so this list is
                // not refreshed when the user returns.
                startActivity(intent);
                break;
            default:break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 不是来自店铺的查询
        if (shopId.equals("0")) {
            return;
        }

        // 只有未消费的才能点
        ShowResultListBean listBean = (ShowResultListBean) listView.getAdapter().getItem(position);
        // Rows are looked up through the current adapter, so position indexes the list from the
        // last successful query. Used coupons are ignored.
        if (!listBean.getStatus().equals("0")) {
            return;
        }

        DialogUtils.showAlertDialog(activityContext, "提示",
                "确定消费吗？", "确定", "取消", true, new DialogUtils.EmptyDialogListener() {
                    @Override
                    public void onPositive() {
                        super.onPositive();
                        // The status is checked again when the dialog is confirmed. The request
                        // carries queriedPhone rather than the field's current text.
                        if (listBean.getStatus().equals("0")) {
                            // 请求兑换
                            String url = "http://www.app-server.example/api/user.php?do=xdb_yz" +
                                    "&mob=" + queriedPhone +
                                    "&xdbid=" + listBean.getXdbid() +
                                    "&shopid=" + shopId;
                            Log.d("", url);
                            exchangeCoupon(url);
                        }
                    }
                });
    }

    @Override
    public void applyToolbarPadding(Boolean top) {
        super.applyToolbarPadding(top);
        activityContext = this;

        // Views are bound and the intent is read here, so the click handlers depend on this method
        // having run.
        findViewById(R.id.btn_jifen_query).setOnClickListener(this);
        findViewById(R.id.btn_goto_exchange).setOnClickListener(this);
        pointsView = (TextView) findViewById(R.id.point_value);
        listView = findViewById(R.id.jifen_coupon_list);
        listView.setOnItemClickListener(this);
        phoneInput = (EditText) findViewById(R.id.phone_input);

        // cityId comes from the session's city info and is sent with every points query.
        cityId = UserSession.getInstance().getCityInfo().getCityidlong();
        shopId = getIntent().getStringExtra("shopId");
        isCorp =getIntent().getStringExtra("isCorp");
        // Defaulting to "0" lets onItemClick treat a screen opened without a shop as read-only.
        if (shopId == null) {
            shopId = "0";
        }

        // 非企业用户用自己的电话
        if (isCorp.equals("0")) { // 不是企业用户
            String phoneNumStr = UserSession.getInstance().getUser().getUserphone();
            phoneInput.setEnabled(false);
            phoneInput.setClickable(false);
            phoneInput.setFocusable(false);
            phoneInput.setText(phoneNumStr);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_jifen;
    }
}
