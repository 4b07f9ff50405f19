/*
 * Binds a category list of HomeListEntity rows of two registered types: 1 for DetailsListInfoBean
 * posts with badges, title styling and a red-packet icon, and 3 for
 * HunQingInfoBean.HunQingInfoItemBean entries. convert casts each entity's object by its row type
 * and calls the matching bind method. Taps go to InfoClickListener: ids to onIdClick, the icon to
 * onIconClick and the post's rl_root to onItemClick with its data position. While no listener is
 * set, taps are ignored. Paging uses the standard load-more module from addLoadMoreModule.
 */
package com.privaro.live.activity.catagory.adapter;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.bean.HomeListEntity;
import com.privaro.live.activity.catagory.bean.HunQingInfoBean;
import com.privaro.live.bean.DetailsListInfoBean;
import com.privaro.live.util.GlideImageEngine;
import com.privaro.live.util.ImageLoaderBuilder;
import com.privaro.live.util.shapelayout.RoundLinearLayout;

import java.util.List;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import app.util.AppUtils;
import app.util.NumberUtils;

public class InfoListAdapter extends BaseMultiItemQuickAdapter<HomeListEntity, BaseViewHolder> implements LoadMoreModule {

    private InfoClickListener infoClickListener;
    private String firstValue;
    private String secondValue;

    public InfoListAdapter(List<HomeListEntity> data, String firstValue, String secondValue) {
        super(data);
        // Only types 1 and 3 have layouts here; convert's default case binds nothing for any other
        // type.
        addItemType(1, R.layout.details_list_item_row);
        addItemType(3, R.layout.hunqing_info_item);
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, HomeListEntity item) {
        switch (holder.getItemViewType()) {
            case 1:
                // The cast assumes the entity's object matches its type; a mismatch throws
                // ClassCastException.
                DetailsListInfoBean bean = (DetailsListInfoBean) item.getObject();
                bindDetails(holder, bean);
                break;
            case 3:
                HunQingInfoBean.HunQingInfoItemBean infoBean = (HunQingInfoBean.HunQingInfoItemBean) item.getObject();
                bindHunQing(holder, infoBean);
                break;
            default:
                break;
        }
    }

    /**
     * Follows the same steps as the type 3 rows of the home list adapter, but the tap reports only
     * the item id through onIdClick.
     */
    private void bindHunQing(BaseViewHolder holder, HunQingInfoBean.HunQingInfoItemBean item) {
        RoundLinearLayout root = holder.getView(R.id.rll_root);
        holder.setText(R.id.item_title, item.getTitle());
        ImageView iconIv = holder.getView(R.id.item_icon);
        String imgPath = item.getImg_path();
        if (!TextUtils.isEmpty(imgPath)) {
            iconIv.setVisibility(View.VISIBLE);
            GlideImageEngine.getInstance().loadImage(getContext(), imgPath, iconIv);
        } else {
            iconIv.setVisibility(View.GONE);
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoClickListener != null) infoClickListener.onIdClick(item.getId());
            }
        });
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    private void bindDetails(BaseViewHolder holder, DetailsListInfoBean item) {
        TextView user_id = holder.getView(R.id.user_id);
        TextView top_is = holder.getView(R.id.top_is);
        // The user_id view shows when parseIntSafe gives a value above 0.
        boolean isAdmin = NumberUtils.parseIntSafe(item.getUserid()) > 0;
        if (isAdmin) {
            user_id.setVisibility(View.VISIBLE);
        } else {
            user_id.setVisibility(View.GONE);
        }
        if (item.getRedb() == 1) {
            top_is.setVisibility(View.VISIBLE);
        } else {
            top_is.setVisibility(View.GONE);
        }
        // The header-adjusted index decides rl_root visibility: the first data row (index 0) hides
        // it and later rows show it. With one header, layout position 1 maps to 0 and is hidden.
        // The same index is captured for onItemClick.
        int adapterPosition = holder.getLayoutPosition() - getHeaderLayoutCount();
        RelativeLayout root = holder.getView(R.id.rl_root);
        if (adapterPosition > 0) {
            root.setVisibility(View.VISIBLE);
        } else {
            root.setVisibility(View.GONE);
        }
        // tel is hidden on every binding, though its text is still filled in further down.
        holder.setGone(R.id.tel, true);
        ImageView avatarIV = holder.getView(R.id.avatar);
        ImageView itemImg = holder.getView(R.id.item_img);
        if (TextUtils.isEmpty(item.getImgurl())) {
            itemImg.setVisibility(View.GONE);
        } else {
            itemImg.setVisibility(View.VISIBLE);
            ImageLoaderBuilder.create(getContext(), item.getImgurl())
                    .placeholder(R.drawable.place_holder_rectangle)
                    .into(itemImg);
        }
        ImageView income = holder.getView(R.id.income);
        // The icon is shown for every post and only its image varies: white for a missing
        // click_money or a total_fee of 0 or less, red otherwise.
        income.setVisibility(View.VISIBLE);
        if (item.getClick_money() == null || item.getClick_money().getTotal_fee() <= 0) {
            income.setImageResource(R.drawable.red_packet_white);
        } else {
            income.setImageResource(R.drawable.red_packet_red);
        }
        income.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoClickListener != null) infoClickListener.onIconClick(item);
            }
        });
        // certify "1", upgrade "2" and info_level "2" each show their badge; any other value
        // removes it. All three must be non-null.
        if (item.getCertify().equals("1")) {
            holder.setVisible(R.id.smrz, true);
        } else {
            holder.setGone(R.id.smrz, true);
        }
        if (item.getUpgrade().equals("2")) {
            holder.setVisible(R.id.zfrz, true);
        } else {
            holder.setGone(R.id.zfrz, true);
        }
        if (item.getInfo_level().equals("2")) {
            holder.setVisible(R.id.vip, true);
        } else {
            holder.setGone(R.id.vip, true);
        }
        holder.setText(R.id.tel, item.getTel());
        holder.setText(R.id.star_time, AppUtils.formatStartTime(item.getStarttime()));
        TextView titleTv = holder.getView(R.id.item_title);

        // The four branches cover ifred and ifbold as "0" or "1". Any other pair falls to the last
        // branch; for example, ifred "1" with ifbold "2" gives a default-coloured, non-bold title.
        // Both fields must be non-null.
        if (item.getIfred().equals("1") && item.getIfbold().equals("1")) {
            TextPaint tp = titleTv.getPaint();
            tp.setFakeBoldText(true);
            titleTv.setTextColor(Color.RED);
            titleTv.setText(item.getTitle());
        } else if (item.getIfred().equals("1") && item.getIfbold().equals("0")) {
            titleTv.setTextColor(Color.RED);
            TextPaint tp = titleTv.getPaint();
            tp.setFakeBoldText(false);
            titleTv.setText(item.getTitle());


        } else if (item.getIfred().equals("0") && item.getIfbold().equals("1")) {

            TextPaint tp = titleTv.getPaint();
            tp.setFakeBoldText(true);
            titleTv.setTextColor(getContext().getResources().getColor(R.color.ff333333));
            titleTv.setText(item.getTitle());
        } else {
            TextPaint tp = titleTv.getPaint();

            tp.setFakeBoldText(false);

            titleTv.setTextColor(getContext().getResources().getColor(R.color.ff333333));
            titleTv.setText(item.getTitle());

        }
        // Tapping relative_layout reports just the id, while tapping rl_root reports the whole
        // bean with its position.
        holder.getView(R.id.relative_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoClickListener != null) infoClickListener.onIdClick(item.getId());
            }
        });
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoClickListener != null) infoClickListener.onItemClick(item, adapterPosition);
            }
        });
    }

    /**
     * The handlers read infoClickListener when tapped, so setting it after rows are bound still
     * takes effect.
     */
    public void setInfoClickListener(InfoClickListener infoClickListener) {
        this.infoClickListener = infoClickListener;
    }

    public interface InfoClickListener {
        void onIconClick(DetailsListInfoBean bean);

        void onIdClick(String id);

        void onItemClick(DetailsListInfoBean bean, int position);
    }
}
