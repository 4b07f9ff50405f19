/*
 * Lists a shop's coupons in a RecyclerView filled from outside through setData. The adapter is
 * built over the coupons list itself, so setData only replaces that list's contents and notifies
 * once the adapter exists. Each row shows title, text and price, an optional limit and label, a
 * colour from the coupon, and its picture from the shop host; a tap opens the coupon detail page.
 */
package com.privaro.live.activity.promotion.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.promotion.ShopCuxiaoDetailActivity;
import com.privaro.live.activity.promotion.bean.DaiJinQuanBean;
import com.privaro.live.activity.promotion.bean.DaiJinQuanCoupon;
import com.privaro.live.base.ABaseFragment;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

/**
 * 店家推广  优惠券
 */
public class ShopCuxiaoListFragment extends ABaseFragment {
    private RecyclerView recyclerView;
    private CouponAdapter adapter;
    private String listKey;
    /**
     * Shared with CouponAdapter; only setData changes its contents.
     */
    private List<DaiJinQuanCoupon> coupons = new ArrayList<>();

    public static ShopCuxiaoListFragment newInstance() {
        return new ShopCuxiaoListFragment();
    }

    @Override
    public void initToolBar(Boolean header, View header1) {
        super.initToolBar(header, header1);
        recyclerView = (RecyclerView) header1.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // Built over coupons, so data already passed to setData shows at once.
        adapter = new CouponAdapter(coupons);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_daijinquan_list;
    }

    /**
     * May come before or after initToolBar, which builds the adapter. bean.getCoupon() must not
     * be null. The list is replaced, not appended to.
     */
    public void setData(DaiJinQuanBean bean, String listKey) {
        this.listKey = listKey;
        coupons.clear();
        coupons.addAll(bean.getCoupon());
        // Before initToolBar the adapter is built over this list later.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class CouponAdapter extends BaseQuickAdapter<DaiJinQuanCoupon, BaseViewHolder> {
        public CouponAdapter(@Nullable List<DaiJinQuanCoupon> data) {
            // Each row inflates the item layout and is filled by bindCoupon.
            super(R.layout.fragment_daijinquan_item,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DaiJinQuanCoupon item) {
            bindCoupon(helper, item);
        }
    }

    private void bindCoupon(BaseViewHolder holder, final DaiJinQuanCoupon coupon) {
        TextView title = (TextView) holder.getView(R.id.coupon_title);
        TextView money = (TextView) holder.getView(R.id.coupon_money);
        ImageView img = (ImageView) holder.getView(R.id.coupon_img);
        TextView mes1 = (TextView) holder.getView(R.id.coupon_text1);
        TextView user = (TextView) holder.getView(R.id.coupon_user);
        RelativeLayout layout = (RelativeLayout)  holder.getView(R.id.cuxiao_coupon_layout);
        TextView buy = (TextView)  holder.getView(R.id.coupon_text_buy);
        title.setText(coupon.getTitle());
        mes1.setText(coupon.getDes());
        // getSup must not be null; "" or "0" hides the limit label, and any other value shows
        // getXianliang.
        if(coupon.getSup().equals("") || coupon.getSup().equals("0")){
            buy.setVisibility(View.GONE);
        }else{
            buy.setVisibility(View.VISIBLE);
            buy.setText(coupon.getXianliang());
        }
        money.setText(coupon.getQianggou());
        money.getPaint().setFakeBoldText(true);
        // getShow must not be null; an empty string hides the label.
        if(!coupon.getShow().equals("")){
            user.setVisibility(View.VISIBLE);
            user.setText(coupon.getShow());
        }else{
            user.setVisibility(View.GONE);
        }
        // getColor must be a string Color.parseColor accepts, such as "#FF5500"; anything else
        // throws IllegalArgumentException.
        user.setBackgroundColor(Color.parseColor(coupon.getColor()));
        money.setTextColor(Color.parseColor(coupon.getColor()));
        // getPicture is a relative path appended to the shop host.
        String url = "http://www.localshops.example/" + coupon.getPicture();
        if(coupon.getPicture() != null && !coupon.getPicture().equals("")) {
            Glide.with(context).load(url).apply(new RequestOptions().placeholder(R.drawable.placeholder)).into(img );
        }else{
            // Rows are recycled, so clearing stops an earlier coupon's pending load from landing
            // in this ImageView.
            Glide.with(context).clear(img);
            img.setImageResource(R.drawable.placeholder);
        }
        // Set again on every bind, so the click always uses the coupon now in this row.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopCuxiaoDetailActivity.start(context, coupon.getId());

            }
        });
    }
}
