/*
 * Lists flash-sale items, each with a title, a formatted price, a participation percent, a
 * progress bar and an image. The participation value arrives as text and is parsed once per bind,
 * for both the percent label and the bar. A hideFlag set on the adapter decides whether tv_plan is
 * hidden on each row.
 */
package com.privaro.live.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.bean.ShopSeckillListBean;
import com.privaro.live.util.ImageLoaderBuilder;

import java.util.List;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

public class ShopSeckillAdapter extends BaseQuickAdapter<ShopSeckillListBean.ShopSeckillBean, BaseViewHolder> implements LoadMoreModule {

    private boolean hideFlag;

    public ShopSeckillAdapter(@Nullable List<ShopSeckillListBean.ShopSeckillBean> data) {
        super(R.layout.item_shop_seckill_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopSeckillListBean.ShopSeckillBean item) {
        int progress = 0;
        // A jindu that is not an integer, null included, falls back to 0. "45" gives "已参与：45%" and
        // a bar progress of 45.
        try {
            progress = Integer.parseInt(item.getJindu());
        }
        catch (NumberFormatException e) {
            progress = 0;
        }
        helper.setText(R.id.tv_shop_name, item.getTitle()).setText(R.id.tv_price
                , "秒杀价：" + String.format(getContext().getString(R.string.seckill_price), item.getMoney()))
                .setText(R.id.tv_percent, "已参与：" + progress + "%");
        ProgressBar proProgressBar = helper.getView(R.id.proProgressBar);
        proProgressBar.setProgress(progress);
        ImageLoaderBuilder.create(getContext(), item.getImgurl())
                .placeholder(R.drawable.default_empty)
                .into((ImageView) helper.getView(R.id.iv_logo));

        // hideFlag is read at bind time, so setHideFlag changes only rows bound after the call
        // unless the list is refreshed.
        helper.setGone(R.id.tv_plan, hideFlag);
    }

    public void setHideFlag(boolean hideFlag) {
        this.hideFlag = hideFlag;
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
