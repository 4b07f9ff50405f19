/*
 * Shows a marketing goods item passed as the "shopbean" extra and lets the shop edit it while it
 * is unreviewed. The coupon type sets the label of the value row, or hides that row for the
 * group-buy type. Status "1" marks the item as reviewed and locked, and "0" as editable. The
 * update button opens GoodsCuxiaoUpdateActivity with code "1", the ids, the fields and a numeric
 * type index under request code 2. A result of 1 from that screen is passed on as this screen's
 * result, and this screen then closes.
 */
package com.privaro.live.activity.user.shop;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privaro.live.R;
import com.privaro.live.activity.user.bean.MyCuxiaoGoodsBean;
import com.privaro.live.base.ABaseActivity;

import app.util.AppUtils;

/**
 * 营销商品查看详情
 */

public class GoodsCuxiaoDetailActivity extends ABaseActivity implements View.OnClickListener {
    private TextView supText;
    private TextView titleText;
    private TextView ctypeText;
    private TextView desText;
    private TextView endDateText;
    private TextView printsText;
    private TextView statusText;
    private TextView pvText;
    private MyCuxiaoGoodsBean goods;
    private Context context;
    private String shopId;
    private LinearLayout contentLayout;
    private TextView ctypeLabel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_cuxiao_detail;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 2 returning 1 is handled: the same result is handed back and the detail
        // closes, since the data it shows may have changed.
        if (requestCode == 2 && resultCode == 1) {
            setResult(1);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_update) {
            // Status "1" blocks editing. Every other status, including "0", opens the edit screen.
            if (goods.getStatus().equals("1")) {
                Toast.makeText(this, "该商品已通过审核，不可修改！", Toast.LENGTH_SHORT).show();
                return;
            } else {
                Intent intent = new Intent(context, GoodsCuxiaoUpdateActivity.class);
                // Passed as a String extra, unlike the int ctype extra below.
                intent.putExtra("code", "1");
                intent.putExtra("couponId", goods.getCouponid());
                intent.putExtra("shopId", shopId);
                intent.putExtra("sup", goods.getSup());
                intent.putExtra("title", goods.getTitle());
                String ctype = goods.getCtype();
                // The six type names map to 0 through 5 in the order checked here. A name not in
                // the list adds no ctype extra.
                if (ctype.equals("优惠券")) {
                    intent.putExtra("ctype", 0);
                } else if (ctype.equals("折扣券")) {
                    intent.putExtra("ctype", 1);
                } else if (ctype.equals("秒杀券")) {
                    intent.putExtra("ctype", 2);
                } else if (ctype.equals("返利券")) {
                    intent.putExtra("ctype", 3);
                } else if (ctype.equals("代金券")) {
                    intent.putExtra("ctype", 4);
                } else if (ctype.equals("团购券")) {
                    intent.putExtra("ctype", 5);
                }
                // The date and description go through the same format helpers used for display, so
                // the edit screen starts from the text shown here.
                intent.putExtra("enddate", AppUtils.formatDate(goods.getEnddate()));
                intent.putExtra("des", AppUtils.formatText(goods.getDes()));
                startActivityForResult(intent, 2);
            }
        }
    }

    @Override
    public void applyToolbarPadding(Boolean apply) {
        super.applyToolbarPadding(apply);

        context = this;
        Intent intent = getIntent();
        goods = (MyCuxiaoGoodsBean) intent.getSerializableExtra("shopbean");
        // Read under the key "shopId" with a capital I, the same key this screen later passes to
        // the edit screen.
        shopId = intent.getStringExtra("shopId");

        findViewById(R.id.btn_update).setOnClickListener(this);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        ctypeLabel = (TextView) findViewById(R.id.text_ctypel);
        supText = (TextView) findViewById(R.id.text_sup);
        titleText = (TextView) findViewById(R.id.text_title);
        ctypeText = (TextView) findViewById(R.id.text_ctype);
        desText = (TextView) findViewById(R.id.text_des);
        endDateText = (TextView) findViewById(R.id.text_enddate);
        printsText = (TextView) findViewById(R.id.text_prints);
        statusText = (TextView) findViewById(R.id.text_status);
        pvText = (TextView) findViewById(R.id.text_pv);
        // Discount and flash-sale types relabel the value row, the group-buy type hides the row,
        // and every other type shows it as a coupon value.
        if (goods.getCtype().equals("折扣券")) {
            ctypeLabel.setText("折扣：");
        } else if (goods.getCtype().equals("秒杀券")) {
            ctypeLabel.setText("限量：");
        } else if (goods.getCtype().equals("团购券")) {
            contentLayout.setVisibility(View.GONE);
        } else {
            ctypeLabel.setText("券值：");
        }
        supText.setText(goods.getSup());
        titleText.setText(goods.getTitle());
        ctypeText.setText(goods.getCtype());
        endDateText.setText(AppUtils.formatDate(goods.getEnddate()));
        printsText.setText(goods.getPrints());
        pvText.setText(goods.getPv());
        // A status other than "1" or "0" leaves the status text as the layout set it.
        if (goods.getStatus().equals("1")) {
            statusText.setText("已审核（不可修改）");
        } else if (goods.getStatus().equals("0")) {
            statusText.setText("未审核（可修改）");
        }
        desText.setText(AppUtils.formatText(goods.getDes()));
    }
}
