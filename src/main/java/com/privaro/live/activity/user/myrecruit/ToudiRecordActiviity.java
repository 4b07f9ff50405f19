/*
 * Lists résumé submission records passed in through the Intent and opens a detail screen for the
 * one tapped. applyToolbarPadding takes the list from the "toudi" extra, then initRecycler binds
 * it to a vertical RecyclerView through RecordAdapter. Each row's click hands its record to
 * openDetail, which starts InfoDetailActivity with that record's id.
 */
package com.privaro.live.activity.user.myrecruit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.InfoDetailActivity;
import com.privaro.live.activity.user.bean.ToudiInfoBean;
import com.privaro.live.base.ABaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

public class ToudiRecordActiviity extends ABaseActivity {

    private RecyclerView recyclerView;

    /**
     * Set only from the Intent extra, before initRecycler runs, and the adapter is given this same
     * reference.
     */
    private List<ToudiInfoBean> records;


    private void initRecycler() {
        recyclerView =findViewById(R.id.collect_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        RecordAdapter adapter = new RecordAdapter(records);
        recyclerView.setAdapter(adapter);
    }




    /**
     * Reuses the item_collect_view row layout, hiding its image, play icon and subtitle so each
     * row shows only the title and the formatted dateline.
     */
    class RecordAdapter extends BaseQuickAdapter<ToudiInfoBean, BaseViewHolder> {

        public RecordAdapter(List<ToudiInfoBean> datas) {
            super(R.layout.item_collect_view, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ToudiInfoBean item) {
            TextView titleView = helper.getView(R.id.title_textView);
            ImageView imageView = helper.getView(R.id.image_imageView);
            ImageView playImageView = helper.getView(R.id.play_imageView);
            TextView timeView = helper.getView(R.id.date_textView);
            TextView subTitleView  = helper.getView(R.id.subTitle_textView);
            imageView.setVisibility(View.GONE);
            playImageView.setVisibility(View.GONE);
            subTitleView.setVisibility(View.GONE);
            titleView.setText(item.getTitle());
            timeView.setText(AppUtils.formatTime(item.getDateline()));

            // The listener is set again on every bind, so a recycled row view opens the record it
            // currently shows. item is final so the anonymous listener can capture it.
            helper.getView(R.id.container_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(item);
                }
            });
        }

    }


    /**
     * Sends the record id under "id" and an empty "catId" in a Bundle attached to the Intent.
     */
    private void openDetail(ToudiInfoBean item) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putString("id", item.getId());
        bundle.putString("catId", "");
        intent.putExtras(bundle);
        intent.setClass(this, InfoDetailActivity.class);
        startActivity(intent);
    }


    @Override
    public void applyToolbarPadding(Boolean fullScreen) {
        super.applyToolbarPadding(fullScreen);
        // Unchecked cast of a raw list: the extra has to hold ToudiInfoBean elements, or binding a
        // row fails when convert receives the wrong type.
        records = (ArrayList) getIntent().getSerializableExtra("toudi");
        initRecycler();

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_resume_record;
    }
}
