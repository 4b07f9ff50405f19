/*
 * Binds nearby-shop records to list rows: each row shows title, address, phone and a distance
 * label, and loads the shop image with Glide from a site-relative path, falling back to a default
 * portrait. Implementing LoadMoreModule gives the adapter a load-more footer the owning list can
 * drive.
 */
package com.privaro.live.activity.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.map.bean.NearSearchCuxiaoBean;

import java.util.List;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import com.bumptech.glide.request.RequestOptions;

public class NearbyAdapter extends BaseQuickAdapter<NearSearchCuxiaoBean, BaseViewHolder> implements LoadMoreModule {
    private RequestOptions requestOptions;

    public NearbyAdapter(List<NearSearchCuxiaoBean> data){
        super(R.layout.recycler_item_nearby, data);
        // One options object is shared by every row, so the same placeholder shows while any image
        // loads.
        requestOptions = new RequestOptions().placeholder(R.mipmap.default_portrait);
    }

    @Override
    protected void convert(BaseViewHolder helper, NearSearchCuxiaoBean item) {
        ImageView adimg = helper.getView(R.id.adimg);
        TextView title = helper.getView(R.id.title);
        TextView address = helper.getView(R.id.address);
        ImageView headUrl = helper.getView(R.id.headurl);
        TextView distance = helper.getView(R.id.distance);
        TextView tel = helper.getView(R.id.tel);

        title.setText(item.getTitle());
        address.setText(item.getAddress());
        tel.setText(item.getTel());
        // A distance of 350 is shown as 距离：350米.
        distance.setText("距离：" + item.getDistance() + "米");
        // INVISIBLE keeps the ad image's space in the layout while hiding it.
        adimg.setVisibility(View.INVISIBLE);

        String picsrc = "http://www.localmall.example/" + item.getImgurl();
        // Null or empty paths skip Glide so the bare host is never requested, and the default
        // portrait is set directly.
        if (item.getImgurl() == null || item.getImgurl().equals("")) {
            headUrl.setImageResource(R.mipmap.default_portrait);
        } else {
            Glide.with(getContext()).load(picsrc).apply(requestOptions).into(headUrl);
        }
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
