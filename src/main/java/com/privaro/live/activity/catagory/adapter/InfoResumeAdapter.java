/*
 * Lists JianliInfoBean entries, one item_resume_info row each. Each row shows uname, the dateline
 * formatted by AppUtils.formatDateline, and one info line built from the non-empty fields among
 * uage, xinzi and xueli, joined by "/". Paging uses the standard load-more module supplied by
 * addLoadMoreModule.
 */
package com.privaro.live.activity.catagory.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.user.bean.JianliInfoBean;

import java.util.List;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import app.util.AppUtils;

public class InfoResumeAdapter extends BaseQuickAdapter<JianliInfoBean, BaseViewHolder> implements LoadMoreModule {

    public InfoResumeAdapter(@Nullable List<JianliInfoBean> data) {
        super(R.layout.item_resume_info, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, JianliInfoBean item) {
        TextView uname = holder.getView(R.id.uname);
        TextView dataLine = holder.getView(R.id.dataline);
        TextView info = holder.getView(R.id.info);
        uname.setText(item.getUname());
        dataLine.setText(AppUtils.formatDateline(item.getDateline()));
        // Each non-empty field is appended followed by "/". For example, uage "25", an empty xinzi
        // and xueli "B" build "25/B/", which the trim below turns into "25/B". With all three
        // empty, the buffer stays empty and the length check skips the trim.
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(item.getUage())) {
            sb.append(item.getUage() + "").append("/");
        }
        if (!TextUtils.isEmpty(item.getXinzi())) {
            sb.append(item.getXinzi() + "").append("/");
        }
        if (!TextUtils.isEmpty(item.getXueli())) {
            sb.append(item.getXueli() + "/");
        }
        // Drop the trailing separator
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        info.setText(sb.toString());
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
