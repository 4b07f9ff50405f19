/*
 * Binds a mixed home feed in which each HomeListEntity wraps one of three payloads chosen by its
 * view type: 1 a DetailsListInfoBean post, 2 a DaiJinQuanCoupon and 3 a
 * HunQingInfoBean.HunQingInfoItemBean. convert subtracts header views from the layout position,
 * casts the entity's object to the class for that row type and passes both to a bind method that
 * fills the row and attaches click handlers. Post and type 3 taps go to ItemClickListener and
 * coupon taps go to CouponClickListener. While a listener field is null, its taps are ignored.
 * Paging comes from the load-more module supplied by addLoadMoreModule.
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

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.bean.HomeListEntity;
import com.privaro.live.activity.catagory.bean.HunQingInfoBean;
import com.privaro.live.activity.promotion.bean.DaiJinQuanCoupon;
import com.privaro.live.bean.DetailsListInfoBean;
import com.privaro.live.util.GlideImageEngine;
import com.privaro.live.util.ImageLoaderBuilder;
import com.privaro.live.util.shapelayout.RoundLinearLayout;

import java.util.List;

import com.chad.library.adapter.base.module.LoadMoreModule;

import app.util.AppUtils;
import app.util.NumberUtils;

import com.bumptech.glide.request.RequestOptions;

/**
 * ================================================
 * Description:首页列表适配器
 */
public class HomeListAdapter extends BaseMultiItemQuickAdapter<HomeListEntity, BaseViewHolder> implements LoadMoreModule {

    private ItemClickListener itemClickListener;
    private CouponClickListener couponClickListener;
    /**
     * Built once in the constructor and applied to every coupon backdrop load, so each request
     * shows the rectangle placeholder until the picture arrives.
     */
    private RequestOptions imageOptions;

    public HomeListAdapter(List<HomeListEntity> data) {
        super(data);
        // These type numbers must match both what each HomeListEntity reports and the cases in
        // convert, because convert picks the payload cast from the same number.
        addItemType(1, R.layout.home_list_item);
        addItemType(2, R.layout.home_list_coupon_item);
        addItemType(3, R.layout.hunqing_info_item);

        imageOptions = new RequestOptions()
                .placeholder(R.drawable.place_holder_rectangle);
    }

    @NonNull
    @Override
    public com.chad.library.adapter.base.module.BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        // Gives this adapter the library's standard load-more module, wrapping the adapter passed
        // in.
        return new com.chad.library.adapter.base.module.BaseLoadMoreModule(baseQuickAdapter);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeListEntity item) {
        // Layout position counts header views, so they are subtracted to get the data index. With
        // one header, the row at layout position 3 becomes position 2. Click handlers capture this
        // value at bind time.
        int position = holder.getLayoutPosition() - getHeaderLayoutCount();
        switch (holder.getItemViewType()) {
            case 1:
                // The cast assumes the entity's object matches its type; a mismatch throws
                // ClassCastException here.
                DetailsListInfoBean bean = (DetailsListInfoBean) item.getObject();
                bindDetails(holder, bean, item, position);
                break;
            case 2:
                DaiJinQuanCoupon coupon = (DaiJinQuanCoupon) item.getObject();
                bindCoupon(holder, coupon, position);
                break;
            case 3:
                HunQingInfoBean.HunQingInfoItemBean hunQingItem = (HunQingInfoBean.HunQingInfoItemBean) item.getObject();
                bindHunQingInfo(position, holder, hunQingItem);
                break;
            default:
                break;
        }
    }

    /**
     * The tap goes to onTitleClick, the same callback posts use, so the listener receives ids from
     * both row kinds.
     */
    private void bindHunQingInfo(int position, BaseViewHolder holder, HunQingInfoBean.HunQingInfoItemBean item) {
        RoundLinearLayout root = holder.getView(R.id.rll_root);
        holder.setText(R.id.item_title, item.getTitle());
        ImageView iconIv = holder.getView(R.id.item_icon);
        String imgPath = item.getImg_path();
        // TextUtils.isEmpty covers null as well as empty. Visibility is set in both branches
        // because a recycled row keeps the previous item's state.
        if (!TextUtils.isEmpty(imgPath)) {
            iconIv.setVisibility(View.VISIBLE);
            GlideImageEngine.getInstance().loadImage(getContext(), imgPath, iconIv);
        } else {
            iconIv.setVisibility(View.GONE);
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onTitleClick(position, item.getId());
            }
        });
    }

    /**
     * Every attribute (visibility, icon, colour, weight) is set in both branches of its condition,
     * so a reused view never keeps values from the item it showed before.
     */
    private void bindDetails(BaseViewHolder holder, DetailsListInfoBean bean, HomeListEntity item, int position) {
        TextView topIs = holder.getView(R.id.top_is);
        TextView star_time = holder.getView(R.id.star_time);
        TextView content = holder.getView(R.id.item_content);
        TextView item_title = holder.getView(R.id.item_title);
        TextView item_type = holder.getView(R.id.item_type);
        TextView discuss_num = holder.getView(R.id.discuss_num);
        RelativeLayout detailsItemClick = holder.getView(R.id.rll_root);
        ImageView income = holder.getView(R.id.income);
        TextView contactTipTv = holder.getView(R.id.user_id);
        ImageView item_img = holder.getView(R.id.item_icon);
        if (TextUtils.isEmpty(bean.getImgurl())) {
            item_img.setVisibility(View.GONE);
        } else {
            item_img.setVisibility(View.VISIBLE);
            ImageLoaderBuilder.create(getContext(), bean.getImgurl())
                    .placeholder(R.drawable.place_holder_rectangle)
                    .into(item_img);
        }
        String starttime = bean.getStarttime();
        star_time.setText(AppUtils.formatStartTime(starttime));
        // A user id that parseIntSafe turns into a value above 0 shows the user_id view; 0 or
        // below hides it.
        boolean isAdmin = NumberUtils.parseIntSafe(bean.getUserid()) > 0;
        if (isAdmin) {
            contactTipTv.setVisibility(View.VISIBLE);
        } else {
            contactTipTv.setVisibility(View.GONE);
        }
        content.setText(AppUtils.toDisplayText(bean.getContent()).replaceAll("", "").replaceAll("", ""));
        if (bean.getRedb() == 1) {
            topIs.setVisibility(View.VISIBLE);
        } else {
            topIs.setVisibility(View.GONE);
        }
        // A missing click_money, or one whose total_fee is 0 or less, gets the white red-packet
        // icon. A positive total_fee gets the red one.
        if (bean.getClick_money() == null || bean.getClick_money().getTotal_fee() <= 0) {
            income.setImageResource(R.drawable.red_packet_white);
        } else {
            income.setImageResource(R.drawable.red_packet_red);
        }
        item_title.setText(AppUtils.toDisplayText(bean.getTitle()));
        // ifred and ifbold must be non-null, since equals is called on them. Only "1" turns the
        // title red or bold; any other value restores the default colour and normal weight.
        if (bean.getIfred().equals("1")) {
            item_title.setTextColor(Color.RED);
        } else {
            item_title.setTextColor(getContext().getResources().getColor(R.color.ff333333));
        }
        TextPaint textPaint = item_title.getPaint();
        if (bean.getIfbold().equals("1")) {
            textPaint.setFakeBoldText(true);
        } else {
            textPaint.setFakeBoldText(false);
        }
        // The comment count view shows only from data position 2 on. Rows at positions 0 and 1
        // hide it whatever they contain.
        if (position > 1) {
            discuss_num.setVisibility(View.VISIBLE);
        } else {
            discuss_num.setVisibility(View.GONE);
        }
        item_type.setText(bean.getCatname() + "");
        // catname must be non-null for equals; an empty name hides the category tag.
        if (bean.getCatname().equals("")) {
            item_type.setVisibility(View.GONE);
        } else {
            item_type.setVisibility(View.VISIBLE);
        }
        // The handlers capture position and bean from this binding, so a tap reports the values as
        // they were when the row was last bound.
        item_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onCategoryClick(position, bean);
            }
        });
        income.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onIconClick(position, bean);
            }
        });
        detailsItemClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onTitleClick(position, bean.getId());
            }
        });
        // Only the comment tap also passes the wrapping HomeListEntity, alongside the post it
        // holds.
        discuss_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onCommentClick(position, bean, item);
            }
        });
    }

    /**
     * address, tel, dianjiliang, fenxiangliang, title, picture and juli must all be non-null, as
     * equals is called on each. An empty value hides or clears its view.
     */
    private void bindCoupon(BaseViewHolder holder, DaiJinQuanCoupon coupon, int position) {
        TextView top_is = holder.getView(R.id.top_is);
        TextView shopnameTv = holder.getView(R.id.shopname);
        TextView addressTv = holder.getView(R.id.address);
        TextView tel = holder.getView(R.id.tel_tv);
        TextView dianjiliangTv = holder.getView(R.id.dianjiliang);
        TextView juliTv = holder.getView(R.id.juli);
        TextView title_left = holder.getView(R.id.title_left);
        TextView title_right = holder.getView(R.id.title_right);
        ImageView backdrop = holder.getView(R.id.backdrop);
        RelativeLayout relative_layout = holder.getView(R.id.relative_layout);

        shopnameTv.setText(coupon.getShopname());
        TextPaint textPaint = shopnameTv.getPaint();
        // The shop name is always bold, unlike post titles, whose weight depends on ifbold.
        textPaint.setFakeBoldText(true);

        if (coupon.getRedb() == 1) {
            top_is.setVisibility(View.VISIBLE);
        } else {
            top_is.setVisibility(View.GONE);
        }
        if (coupon.getAddress().equals("")) {
            addressTv.setVisibility(View.GONE);
        } else {
            addressTv.setVisibility(View.VISIBLE);
            addressTv.setText(coupon.getAddress() + "");
        }
        if (coupon.getTel().equals("")) {
            tel.setVisibility(View.GONE);
        } else {
            tel.setVisibility(View.VISIBLE);
            tel.setText(coupon.getTel() + "");
        }
        // dianjiliang and fenxiangliang appear only when both are non-empty, joined on one line
        // with two spaces between them.
        if (!coupon.getDianjiliang().equals("") && !coupon.getFenxiangliang().equals("")) {
            dianjiliangTv.setVisibility(View.VISIBLE);
            dianjiliangTv.setText(coupon.getDianjiliang() + "  " + coupon.getFenxiangliang());
        } else {
            dianjiliangTv.setVisibility(View.GONE);
        }
        String couponTitle = coupon.getTitle();
        // The title is split across two TextViews at the index indexOf returns. An empty title
        // clears both halves so a recycled row keeps no old text.
        if (!couponTitle.equals("")) {
            int indexOf = couponTitle.indexOf("");
            title_left.setText(couponTitle.substring(0, indexOf));
            title_right.setText(couponTitle.substring(indexOf));
        } else {
            title_left.setText("");
            title_right.setText("");
        }

        if (!coupon.getPicture().equals("")) {
            Glide.with(getContext()).load(coupon.getPicture()).apply(imageOptions).into(backdrop);
        } else {
            // Clearing cancels any Glide request still pending for this reused view, so an older
            // picture cannot finish loading and replace the placeholder set next.
            Glide.with(getContext()).clear(backdrop);
            backdrop.setImageResource(R.drawable.place_holder_rectangle);
        }

        if (!coupon.getJuli().equals("")) {
            // juli must parse as a float, or Float.valueOf throws NumberFormatException. The
            // parsed number is formatted by AppUtils.formatDistance.
            juliTv.setText(AppUtils.formatDistance(Float.valueOf(coupon.getJuli())) + "");
        } else {
            juliTv.setText("");
        }
        relative_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (couponClickListener != null) {
                    couponClickListener.onCouponClick(position, coupon);
                }
            }
        });
    }

    /**
     * Either listener may be set or replaced at any time, because the handlers read the field when
     * tapped rather than when bound.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCouponClickListener(CouponClickListener couponClickListener) {
        this.couponClickListener = couponClickListener;
    }

    public interface CouponClickListener {
        void onCouponClick(int position, DaiJinQuanCoupon coupon);
    }

    /**
     * Receives post and type 3 taps. Position is the header-adjusted data index computed in
     * convert.
     */
    public interface ItemClickListener {
        void onTitleClick(int position, String id);

        void onCategoryClick(int position, DetailsListInfoBean bean);

        void onIconClick(int position, DetailsListInfoBean bean);

        void onCommentClick(int position, DetailsListInfoBean bean, HomeListEntity item);
    }
}
