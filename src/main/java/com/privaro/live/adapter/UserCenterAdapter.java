/*
 * Builds the user-center menu from entities of type 0, an entry row, and type 1, a header row that
 * is inflated but not bound. Entry rows show an icon and a name, plus a new-badge driven by the
 * push messages given to setMenuList, and pass taps to the EntryClickListener. The setters only
 * store values, so rows show them the next time they are bound.
 */
package com.privaro.live.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.user.bean.UserCenterEntity;

import java.util.List;

import push.PushMessage;

public class UserCenterAdapter extends BaseMultiItemQuickAdapter<UserCenterEntity, BaseViewHolder> {

    public interface EntryClickListener {
        void onEntryClick(UserCenterEntity item);
    }

    private Boolean showSetting = false;
    private EntryClickListener listener;
    private List<PushMessage> menuList;
    public UserCenterAdapter(List<UserCenterEntity> data) {
        super(data);
        addItemType(0, R.layout.item_user_center);
        addItemType(1, R.layout.item_user_center_header);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserCenterEntity item) {
        // Only type 0 rows get data; header rows keep their layout's content.
        if(helper.getItemViewType() == 0) {
            helper.setImageResource(R.id.iv_item_icon, item.getItemRsc())
                    .setText(R.id.tvItemName, item.getItemName());
            ImageView ivNew = helper.getView(R.id.iv_new);
            // 消息推送
            updateMenuVisibility(ivNew, item.getItemName());
            // The "设置" row's badge comes from showSetting alone, overriding what the push messages
            // decided just before.
            if(item.getItemName().equals("设置")) {
                ivNew.setVisibility(showSetting ? View.VISIBLE : View.GONE);
            }
            // 点击
            helper.getView(R.id.rel_root).setOnClickListener(v -> onEntryClick(item, v));
        }
    }

    private void onEntryClick(UserCenterEntity item, View v)
    {
        // A tap with no listener set is dropped.
        if(this.listener != null)
            this.listener.onEntryClick(item);
    }

    /**
     * 推送信息
     */
    private void updateMenuVisibility(ImageView ivNew,String name) {
        // The badge ends up visible only if some message's menu matches this row: "coupon" for
        // "我的促销", "order" for "我的订单" and "duobao" for "我的夺宝". A match returns at once, and every
        // other message sets GONE. With messages [order, coupon], the "我的促销" row is first hidden
        // and then shown. A null or empty list hides the badge.
        if(menuList != null && menuList.size()>0){
            for (PushMessage bean : menuList){
                if(bean.getMenu().equals("coupon")){
                    if(name.equals("我的促销")) {
                        ivNew.setVisibility(View.VISIBLE);
                        return;
                    }
                    else {
                        ivNew.setVisibility(View.GONE);
                    }
                }else if(bean.getMenu().equals("order")){
                    if(name.equals("我的订单")) {
                        ivNew.setVisibility(View.VISIBLE);
                        return;
                    }
                    else {
                        ivNew.setVisibility(View.GONE);
                    }
                }else if(bean.getMenu().equals("duobao")){
                    if(name.equals("我的夺宝")) {
                        ivNew.setVisibility(View.VISIBLE);
                        return;
                    }
                    else {
                        ivNew.setVisibility(View.GONE);
                    }
                }else{
                    ivNew.setVisibility(View.GONE);
                }
            }
        }else {
            ivNew.setVisibility(View.GONE);
        }
    }

    public void setShowSetting(boolean showSetting) {
        this.showSetting = showSetting;
    }

    public void setListener(EntryClickListener onEntryClickListener) {
        this.listener = onEntryClickListener;
    }

    public void setMenuList(List<PushMessage> menuList) {
        this.menuList = menuList;
    }
}
