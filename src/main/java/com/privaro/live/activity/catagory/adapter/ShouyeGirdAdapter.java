/*
 * Binds home-grid cells, each with a local drawable, a title and a catid, at a width given at
 * construction. A tap reports the cell's index in the data list, not the bean, to an optional
 * listener.
 */
package com.privaro.live.activity.catagory.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.bean.HomeGridEntity;

import java.util.List;

public class ShouyeGirdAdapter extends BaseQuickAdapter<HomeGridEntity, BaseViewHolder> {

    private OnItemClickListener listener;
    private boolean flag;
    private int itemWidth;
    private List<HomeGridEntity> items;


    public ShouyeGirdAdapter(int width, List<HomeGridEntity> list) {
        super(R.layout.item_shouye_gird,list);
        this.items = list;
        this.itemWidth = width;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeGridEntity shouyeGrid) {
        // Subtracting the header count turns the layout position into a data index: with one
        // header, a cell at layout position 3 reports 2. The value is captured when the cell is
        // bound.
        final int position = baseViewHolder.getLayoutPosition() - getHeaderLayoutCount();
        TextView isChecked = baseViewHolder.getView(R.id.shop_item_is_checked);
        isChecked.setVisibility(View.GONE);
        TextView tv = baseViewHolder.getView(R.id.title);
        RelativeLayout item = baseViewHolder.getView(R.id.shouye_gird);
        // The cast needs the cell's parent to be a RelativeLayout. Only the width is forced; the
        // height stays as laid out.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) item.getLayoutParams();
        layoutParams.width = itemWidth;
        item.setLayoutParams(layoutParams);
        baseViewHolder.setImageResource(R.id.image, shouyeGrid.getImgSrc());
        tv.setText(shouyeGrid.getImgTitle());
        // A catid of "-10000" gets the shopitem_tuijian colour and every other catid gets the
        // shopitem_adress colour. catid must not be null.
        if(shouyeGrid.getCatid().equals("-10000")){
            tv.setTextColor(getContext().getResources().getColor(R.color.shopitem_tuijian));
        }else {
            tv.setTextColor(getContext().getResources().getColor(R.color.shopitem_adress));
        }

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(listener!=null){
                   listener.onItemClick(position);
               }
            }
        });
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
