/*
 * Binds goods entries into the item_news_goods row layout for a list that supports load-more
 * paging. Each bind loads the picture through Glide with a shared placeholder and sets the name.
 * It then picks which of the two price views to show from which prices are present, and attaches a
 * click handler that opens one of two detail activities. The load-more module is a
 * BaseLoadMoreModule wrapping this adapter, returned by addLoadMoreModule.
 */
package com.privaro.live.activity.catagory.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.bean.NewsGoodsListBean;
import com.privaro.live.activity.promotion.ShopCuxiaoDetailActivity;
import com.privaro.live.activity.promotion.ShopGoodsDetailActivity;

import java.util.List;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import com.bumptech.glide.request.RequestOptions;

public class NewsGoodsAdaper extends BaseQuickAdapter<NewsGoodsListBean.NewsGoodsBean,BaseViewHolder> implements LoadMoreModule{

    /**
     * One options instance is shared by every bind, so each image shows the default drawable until
     * Glide finishes loading.
     */
    private RequestOptions options = new RequestOptions().placeholder(R.drawable.img_load_default);


    public NewsGoodsAdaper(List<NewsGoodsListBean.NewsGoodsBean> list) {
        super(R.layout.item_news_goods,list);
    }

    /**
     * Treats null, "" and "0" as no price; "0.00" or " 0" count as real prices, because only exact
     * matches are checked.
     */
    private boolean isEmptyPrice(String price){

        if(price==null||price.equals("")||price.equals("0"))
            return  true;
        return  false;
    }

    @Override
    protected void convert(BaseViewHolder helper, final NewsGoodsListBean.NewsGoodsBean item) {
        ImageView goodImg = helper.getView(R.id.shop_item_logo);
        Glide.with(getContext()).load(item.getPre_picture()).apply(options).into(goodImg);

        helper.setText(R.id.item_news_goods_name,item.getGoodsname());

        TextView newPrice = helper.getView(R.id.item_news_goods_new_price);
        TextView oldPrice = helper.getView(R.id.item_news_goods_old_price);

        String nowprice = item.getNowprice();
        String oldpric = item.getOldpric();

        // There are four cases. If neither price is present, both views are hidden. If only the
        // old price is present, it goes in the new-price view. If only the current price is
        // present, it shows alone. If both are present, they show side by side. Example: nowprice
        // "0" and oldpric "25" show just "25" in the new-price view.
        if(isEmptyPrice(nowprice)&&isEmptyPrice(oldpric)){
            newPrice.setVisibility(View.GONE);
            oldPrice.setVisibility(View.GONE);
        }else if(isEmptyPrice(nowprice)&&!isEmptyPrice(oldpric)){
            newPrice.setVisibility(View.VISIBLE);
            oldPrice.setVisibility(View.GONE);
            newPrice.setText(oldpric);
        }else if(!isEmptyPrice(nowprice)&&isEmptyPrice(oldpric)){
            newPrice.setVisibility(View.VISIBLE);
            oldPrice.setVisibility(View.GONE);
            newPrice.setText(nowprice);
        }else{
            newPrice.setVisibility(View.VISIBLE);
            oldPrice.setVisibility(View.VISIBLE);

            newPrice.setText(nowprice);
            oldPrice.setText(oldpric);
            // setFlags replaces all paint flags with strike-through plus anti-alias, which draws
            // the old price crossed out.
            oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
        }

        helper.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cuxiao value of 1 opens the promotion detail by cuxiaoid. Any other value
                // starts the goods detail, with the goods id under the extra key "goodsId".
                if(item.getCuxiao()==1){

                    ShopCuxiaoDetailActivity.start(getContext(),item.getCuxiaoid());
                }else {
                    Intent intent = new Intent(getContext(), ShopGoodsDetailActivity.class);
                    intent.putExtra("goodsId",item.getGoodsid());
                    getContext().startActivity(intent);
                }
            }
        });

    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
