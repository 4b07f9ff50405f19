/*
 * Shows categories as a grid of square image cells with a caption, and reports a tapped category
 * to an optional listener. The cell size is fixed at construction and applied to the image on each
 * bind; images load through GlideImageEngine.
 */
package com.privaro.live.activity.catagory.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.promotion.bean.ShopQuickBuyCateBean;
import com.privaro.live.util.GlideImageEngine;

import java.util.List;

public class QuickBuyGirdAdapter extends BaseQuickAdapter<ShopQuickBuyCateBean, BaseViewHolder> {

    private OnItemClickListener listener;
    private int itemSize;

    public QuickBuyGirdAdapter(int size,List<ShopQuickBuyCateBean> list){
        super(R.layout.item_quick_buy_gird,list);
        this.itemSize = size;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ShopQuickBuyCateBean shouyeGrid) {

        TextView tv = baseViewHolder.getView(R.id.title);

        ImageView imgSrc = baseViewHolder.getView(R.id.image);

        LinearLayout item = baseViewHolder.getView(R.id.shouye_gird);

        // The cast needs the image's parent to be a LinearLayout. The image is made a square of
        // itemSize pixels, so 120 gives 120×120.
        LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) imgSrc.getLayoutParams();

        itemParams.height=itemParams.width=itemSize;

        imgSrc.setLayoutParams(itemParams);

        GlideImageEngine.getInstance().loadImage(getContext(),shouyeGrid.urllogo,imgSrc);

        tv.setText(shouyeGrid.catname);

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Clicks are dropped until setOnItemClickListener is called; the listener receives
               // the bound bean itself.
               if(listener!=null){
                   listener.onItemClick(shouyeGrid);
               }
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(ShopQuickBuyCateBean item);
    }
}
