/*
 * Binds each recommended info bean to an item_tab_info_content row by writing its title and
 * content into the two text views, while the quick-adapter base class holds the layout and the
 * data list.
 */
package com.privaro.live.activity.catagory.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privaro.live.R
import com.privaro.live.activity.catagory.bean.DetailInfoBean

class RecommendInfoAdapter(data: MutableList<DetailInfoBean.RecommendInfoBean>) :
    BaseQuickAdapter<DetailInfoBean.RecommendInfoBean, BaseViewHolder>(R.layout.item_tab_info_content, data) {

    override fun convert(helper: BaseViewHolder, item: DetailInfoBean.RecommendInfoBean) {
        helper.setText(R.id.tv_info_title, item.title)
        helper.setText(R.id.tv_info_content, item.content)
    }
}
