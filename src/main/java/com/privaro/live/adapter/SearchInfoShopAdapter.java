/*
 * Renders mixed search results in one load-more list. Type 1 is an information post, type 2 a shop
 * and type 3 a HunQing entry, and each type has a layout registered in the constructor. convert
 * casts the entity's payload to the bean for its type and hands it to the matching bind method; it
 * binds nothing for any other type. Taps go to the single OnItemActionListener, and onItemClick
 * receives the same type code as the row. Without a listener every tap is ignored.
 */
package com.privaro.live.adapter;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.bean.HunQingInfoBean;
import com.privaro.live.activity.promotion.bean.ShopBean;
import com.privaro.live.bean.DetailsListInfoBean;
import com.privaro.live.bean.SearchInfoShopEntity;
import com.privaro.live.util.GlideImageEngine;
import com.privaro.live.util.ImageLoaderBuilder;
import com.privaro.live.util.shapelayout.RoundLinearLayout;

import java.util.List;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import app.util.AppUtils;
import app.util.NumberUtils;

import com.bumptech.glide.request.RequestOptions;

public class SearchInfoShopAdapter extends BaseMultiItemQuickAdapter<SearchInfoShopEntity, BaseViewHolder> implements LoadMoreModule {
    private String keyword = "";
    private String hint = "";
    private SearchInfoShopAdapter.OnItemActionListener listener;
    /**
     * Built once in the constructor and shared by every shop logo load, so binding a row creates
     * no new options.
     */
    private RequestOptions placeholderOptions;
    /**
     * Callbacks for row taps. Each callback gets the row's bean as data, and onItemClick's type is
     * 1 for posts, 2 for shops and 3 for HunQing entries.
     */
    public interface OnItemActionListener {
        void onItemClick(Object data, int type);
        void onDetailClick(Object data);
        void onMoneyClick(Object data);
    }

    public SearchInfoShopAdapter(List<SearchInfoShopEntity> data) {
        super(data);
        // These view type numbers must match getItemType() of the entities, because convert picks
        // the bind method by the same numbers.
        addItemType(1, R.layout.item_search_right_list_item_detail);
        addItemType(2, R.layout.item_search_right_list_item_store);
        addItemType(3, R.layout.item_hun_qing_info_item);
        placeholderOptions = new RequestOptions().placeholder(R.drawable.default_empty);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchInfoShopEntity item) {
        // The payload is cast without a check, so an entity's object must be the bean for its type
        // or a ClassCastException is thrown.
        if (item.getItemType() == 1) { // 信息
            bindDetailsItem(helper, (DetailsListInfoBean) item.getObject());
        }
        else if (item.getItemType() == 2) { // 店铺
            bindShopItem(helper, (ShopBean) item.getObject());
        }
        else if (item.getItemType() == 3) { // 婚庆
            bindHunQingItem(helper, (HunQingInfoBean.HunQingInfoItemBean) item.getObject());
        }
    }

    /**
     * 婚庆
     */
    private void bindHunQingItem(BaseViewHolder holder, HunQingInfoBean.HunQingInfoItemBean item) {
        RoundLinearLayout llRoot = holder.getView(R.id.ll_root);
        holder.setText(R.id.tv_title, item.getTitle());
        ImageView ivIcon = holder.getView(R.id.iv_icon);
        // The icon is hidden when there is no image path and shown otherwise. Both branches set
        // it, so a recycled row never keeps another entry's visibility.
        if(!TextUtils.isEmpty(item.getImg_path())) {
            ivIcon.setVisibility(View.VISIBLE);
            GlideImageEngine.getInstance().loadImage(getContext(), item.getImg_path(), ivIcon);
        }
        else {
            ivIcon.setVisibility(View.GONE);
        }
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onItemClick(item, 3);
                }
            }
        });
    }

    /**
     * 信息
     */
    private void bindDetailsItem(BaseViewHolder helper, DetailsListInfoBean item) {
        helper.setVisible(R.id.tv_phone, true);
        TextView tvAuthen = helper.getView(R.id.tv_account_identification);
        // The tv_account_identification label shows only when the user id, parsed by parseIntSafe,
        // is above zero.
        if(NumberUtils.parseIntSafe(item.getUserid()) > 0) {
            tvAuthen.setVisibility(View.VISIBLE);
        }
        else {
            tvAuthen.setVisibility(View.GONE);
        }
        ImageView ivVip = helper.getView(R.id.iv_vip);
        ImageView ivIcon = helper.getView(R.id.iv_picture);
        if(TextUtils.isEmpty(item.getImgurl())) {
            ivIcon.setVisibility(View.GONE);
        }
        else {
            ivIcon.setVisibility(View.VISIBLE);
            // Only a non-empty image URL is loaded, with default_empty as the placeholder.
            ImageLoaderBuilder.create(getContext(), item.getImgurl())
                    .placeholder(R.drawable.default_empty)
                    .into(ivIcon);
        }

        ImageView ivMoney = helper.getView(R.id.iv_money);
        ivMoney.setVisibility(View.VISIBLE);
        // The money icon is always visible. It uses the selected drawable only when click money
        // exists and its total fee is above zero; a missing click_money or a fee of 0 gives the
        // unselected drawable.
        if(item.getClick_money() != null && item.getClick_money().getTotal_fee() > 0){
            ivMoney.setImageResource(R.drawable.money_ic_select);
        }else {
            ivMoney.setImageResource(R.drawable.money_ic_unselect);
        }
        ivMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onMoneyClick(item);
                }
            }
        });

        // 实名认证
        if (item.getCertify().equals("1")) {
            // Each flag is compared as a string. certify "1" shows the identification icon,
            // upgrade "2" the VIP label and info_level "2" the top marker, and any other value
            // hides them.
            helper.setVisible(R.id.iv_account_identification, true);
        } else {
            helper.setGone(R.id.iv_account_identification, true);
        }
        // VIP
        if (item.getUpgrade().equals("2")) {
            helper.setVisible(R.id.tv_vip, true);
        } else {
            helper.setGone(R.id.tv_vip, true);
        }
        // 置顶
        if (item.getInfo_level().equals("2")) {
            helper.setVisible(R.id.iv_top, true);
        } else {
            helper.setGone(R.id.iv_top, true);
        }

        // Phone number and start time go through the AppUtils formatters before they are
        // displayed.
        helper.setText(R.id.tv_phone, AppUtils.formatPhone(item.getTel()))
                .setText(R.id.tv_time, AppUtils.formatTime(item.getStarttime()));
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(item.getTitle());
        // Colour and boldness are set on every bind, because the TextView and its paint are reused
        // across rows. ifred "1" gives red, else text_black, and ifbold "1" gives fake bold.
        String ifred = item.getIfred();
        if (ifred.equals("1")) {
            tvTitle.setTextColor(Color.RED);
        }
        else {
            tvTitle.setTextColor(getContext().getResources().getColor(R.color.text_black));
        }
        TextPaint tp = tvTitle.getPaint();
        if(item.getIfbold().equals("1")) {
            tp.setFakeBoldText(true);
        }
        else {
            tp.setFakeBoldText(false);
        }

        // A tap on the body reports the post as type 1, while a tap on the call area goes to
        // onDetailClick instead.
        helper.getView(R.id.ll_body).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onItemClick(item, 1);
                }
            }
        });
        helper.getView(R.id.ll_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onDetailClick(item);
                }
            }
        });
    }

    /**
     * 店铺
     */
    private void bindShopItem(BaseViewHolder holder, ShopBean item) {
        ImageView ivIcon2 = holder.getView(R.id.iv_icon2);
        TextView tvShopName = holder.getView(R.id.tv_shop_name);
        TextView tvAddress = holder.getView(R.id.tv_address);
        ImageView ivLogo = holder.getView(R.id.iv_logo);
        TextView tvPhone = holder.getView(R.id.tv_tel);
        TextView tvVisit = holder.getView(R.id.tv_visit);
        TextView tvDaijin = holder.getView(R.id.tv_daijin);
        ImageView ivIcon = holder.getView(R.id.iv_vip);

        // The visit count is shown after the fixed prefix "访问:".
        tvVisit.setText("访问:" + item.getHit());
        tvShopName.setText(item.getShopname());
        tvAddress.setText(item.getAddress());
        tvPhone.setText(item.getTel());
        // A statu other than "1" makes iv_icon2 INVISIBLE, which keeps its space so the row layout
        // does not shift; "1" shows it.
        if(!item.getStatu().equals("1")) {
            ivIcon2.setVisibility(View.INVISIBLE);
        }
        else {
            ivIcon2.setVisibility(View.VISIBLE);
        }
        // is_xdb "1" shows the tv_daijin label; any other value removes it from the layout.
        if(item.getIs_xdb().equals("1")) {
            tvDaijin.setVisibility(View.VISIBLE);
        }
        else {
            tvDaijin.setVisibility(View.GONE);
        }
        // 店铺logo
        String url = "http://www.shop-images.example/" + item.getLogo();
        // The logo path is appended to a fixed base address. A null or empty logo skips the
        // request and shows default_empty directly; otherwise Glide loads it with the shared
        // placeholder.
        if(item.getLogo() == null || item.getLogo().equals("")) {
            ivLogo.setImageResource(R.drawable.default_empty);
        }
        else {
            Glide.with(getContext()).load(url)
                    .apply(placeholderOptions)
                    .into(ivLogo);
        }

        holder.getView(R.id.ll_body).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onItemClick(item, 2);
                }
            }
        });
    }

    /**
     * Supplies the load-more helper that the base adapter attaches because this class implements
     * LoadMoreModule.
     */
    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    /**
     * Rows that are already bound also use the new listener, since their click handlers read the
     * field when tapped.
     */
    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }
}
