/*
 * Binds each liked-link entry into a tile of fixed width whose image is loaded with Glide and
 * which opens the entry's link in another app when tapped. The width comes from the constructor,
 * so the caller decides the tile size, and every bind applies it again to the recycled views.
 */
package com.privaro.live.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.bean.HomeLikedBean;

import java.util.List;

import app.util.AppUtils;

public class HomeLinkedAdapter extends BaseQuickAdapter<HomeLikedBean, BaseViewHolder>{
    private int itemWidth;
    private List<HomeLikedBean> items;

    public HomeLinkedAdapter(int itemWidth,@Nullable List<HomeLikedBean> data) {
        super(R.layout.item_home_linked, data);
        this.itemWidth=itemWidth;
        this.items=data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeLikedBean item) {
        // setGone with true hides ll_item on every bind, so that section never shows in this list.
        helper.setGone(R.id.ll_item,true);
        final ImageView ivLogo=helper.getView(R.id.iv_link);
        RelativeLayout rlLink=helper.getView(R.id.rl_link);
        ViewGroup.LayoutParams params= rlLink.getLayoutParams();
        params.width=itemWidth;
        rlLink.setLayoutParams(params);
        ViewGroup.LayoutParams flags= ivLogo.getLayoutParams();
        // The image is 35dp narrower than its tile. With itemWidth 400px at density 2, 35dp is
        // 70px and the image gets 330px; Glide's single-size override then requests a 330 by 330
        // image.
        flags.width=params.width-AppUtils.dpToPx(getContext(),35.0F);
        ivLogo.setLayoutParams(flags);
        Glide.with(getContext()).load(item.getPath()).override(flags.width).into(ivLogo);

        rlLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The link string is parsed as it stands, so the app Android picks to view it
                // depends on the URI's scheme.
                intent.setData(Uri.parse(item.getLink()));
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app on the device can view this link.
                }
            }
        });
    }


}
