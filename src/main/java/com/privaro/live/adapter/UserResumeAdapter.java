/*
 * Shows a list of key-value pairs, binding each entity's key and value into the two text views of
 * one row layout.
 */
package com.privaro.live.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.bean.KeyValueEntity;

import java.util.List;

public class UserResumeAdapter extends BaseQuickAdapter<KeyValueEntity, BaseViewHolder>{

    public UserResumeAdapter(@Nullable List<KeyValueEntity> data) {
        super(R.layout.item_user_resume_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KeyValueEntity item) {
        // Both texts are set on every bind, so a recycled row never keeps an earlier pair.
        helper.setText(R.id.tv_key, item.getKey())
                .setText(R.id.tv_value, item.getValue());
    }
}
