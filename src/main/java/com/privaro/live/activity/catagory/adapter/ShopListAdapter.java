/*
 * Binds shop entries into rows of a paged list with load-more support. Each bind sets a check
 * badge, an open-status image and an offer label from flags on the bean. It also fills the name,
 * address, phone and visit count, loads the logo, and wires a row click that passes the bean to an
 * optional listener.
 */
package com.privaro.live.activity.catagory.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.promotion.bean.ShopBean;

import java.util.List;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import com.bumptech.glide.request.RequestOptions;

public class ShopListAdapter extends BaseQuickAdapter<ShopBean,BaseViewHolder> implements LoadMoreModule {
    private OnItemClickListener listener;
    private RequestOptions options = new RequestOptions().placeholder(R.drawable.img_load_default);

    public ShopListAdapter(List<ShopBean> shopList){
        super(R.layout.adapter_shop_item_new_layout,shopList);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ShopBean shopBean) {
        TextView isChecked = baseViewHolder.getView(R.id.shop_item_is_check);
        ImageView statuView = baseViewHolder.getView(R.id.shou_item_opend);
        TextView shopName = baseViewHolder.getView(R.id.shop_item_name);
        TextView shopAddress = baseViewHolder.getView(R.id.shop_item_address);
        ImageView shopLog = baseViewHolder.getView(R.id.shop_item_logo);
        TextView shopTel = baseViewHolder.getView(R.id.shop_item_tel);
        TextView hitText = baseViewHolder.getView(R.id.shop_item_hits);
        TextView xdbView = baseViewHolder.getView(R.id.special_offer_tv);
        ImageView phoneImg = baseViewHolder.getView(R.id.shop_item_phone);
        // Only redb equal to 1 shows the badge; any other value uses GONE, so the row reflows
        // without it.
        if(shopBean.getRedb()==1){
            isChecked.setVisibility(View.VISIBLE);
        }else {
            isChecked.setVisibility(View.GONE);
        }

        // The visit count is shown after a fixed text label.
        hitText.setText("访问:"+shopBean.getHit());

        shopName.setText(shopBean.getShopname());

        shopAddress.setText(shopBean.getAddress());

        shopTel.setText(shopBean.getTel());

        // Status "1" shows the image. Anything else uses INVISIBLE, so the space stays reserved,
        // unlike the offer label below, which uses GONE. Both comparisons need non-null status and
        // is_xdb values.
        if(!shopBean.getStatu().equals("1")){
            statuView.setVisibility(View.INVISIBLE);
        }else {
            statuView.setVisibility(View.VISIBLE);
        }

        if(shopBean.getIs_xdb().equals("1")){
            xdbView.setVisibility(View.VISIBLE);
        }else{
            xdbView.setVisibility(View.GONE);
        }

        // The logo path is appended to a fixed base address. The result is used only when the path
        // is non-empty; otherwise the local default drawable is set directly, with no network
        // request.
        String imgUrl = "http://www.citylife.example/"+shopBean.getLogo();

        if(shopBean.getLogo()==null||shopBean.getLogo().equals("")){
            shopLog.setImageResource(R.drawable.img_load_default);
        }else {

            Glide.with(getContext()).load(imgUrl).apply(options).into(shopLog);
        }


        baseViewHolder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing. Each bind replaces the row's click
                // handler, so a recycled row reports its current shop.
                if(listener!=null){
                    listener.onItemClick(shopBean);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(ShopBean shopBean);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
