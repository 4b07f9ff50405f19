/*
 * Shows quick-buy goods in a load-more list, each with a square image, a name, a current price and
 * a struck-through old price. The width the caller passes becomes both sides of the image. Both
 * prices are formatted through the seckill_price string resource, and a missing price borrows the
 * other one before it is displayed.
 */
package com.privaro.live.adapter;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.promotion.bean.ShopQuickBuyGoodsBean;
import com.privaro.live.util.GlideImageEngine;

import java.util.List;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

public class QuickBuyGoosAdapter extends BaseQuickAdapter<ShopQuickBuyGoodsBean, BaseViewHolder> implements LoadMoreModule {

    private int imageSize;

    public QuickBuyGoosAdapter(List<ShopQuickBuyGoodsBean> data, int itemWidth) {
        super(R.layout.item_quick_buy, data);
        this.imageSize = itemWidth;
    }

    /**
     * Because the adapter implements LoadMoreModule, the base adapter obtains its load-more helper
     * here, bound to this same adapter.
     */
    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    @Override
    protected void convert(BaseViewHolder holder, ShopQuickBuyGoodsBean item) {
        ImageView ivImage= (ImageView) holder.getView(R.id.iv_image);
        LinearLayout.LayoutParams flagParser= (LinearLayout.LayoutParams) ivImage.getLayoutParams();
        flagParser.width=imageSize;
        flagParser.height=imageSize;
        ivImage.setLayoutParams(flagParser);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_goods_name);
        TextView tvNowRpice = (TextView) holder.getView(R.id.tv_now_prie);
        TextView tvOldRpice = (TextView) holder.getView(R.id.tv_old_prie);
        // setFlags replaces the paint's flags rather than adding to them, so only strike-through
        // and anti-aliasing are left on.
        tvOldRpice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG  |  Paint.ANTI_ALIAS_FLAG);

        // An empty or "0" old price takes the current price, then an empty or "0" current price
        // takes the old one. Old "0" with now "12" shows 12 twice, and old "15" with now "" shows
        // 15 twice. The bean itself is changed, so later binds see the filled value.
        if(item.oldprice.equals("")||item.oldprice.equals("0")){
            item.oldprice=item.nowprice;
        }

        if(item.nowprice.equals("")||item.nowprice.equals("0")){
            item.nowprice=item.oldprice;
        }

        tvOldRpice.setText(String.format(getContext().getString(R.string.seckill_price), item.oldprice));
        tvNowRpice.setText(String.format(getContext().getString(R.string.seckill_price), item.nowprice));

        tvTitle.setText(item.goodsname);

        GlideImageEngine.getInstance().loadImage(getContext(), item.logo, ivImage);
    }
}
