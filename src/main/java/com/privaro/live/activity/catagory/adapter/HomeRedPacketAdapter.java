/*
 * Shows red-packet entries from HomeRedPacketBean, one item_home_red_packet row each. convert
 * fills the title, the money range built from min_m and max_m via AppUtils.formatMoney, and the
 * start time. It then sets the state button colour and the name_tv text from is_qg and quota. Row
 * taps go to onDetailClick, while state button taps reach onReceiveClick only when canReceive
 * accepts the bean. setClickListener must be called before rows are tapped, since both handlers
 * call the listener without a null check.
 */
package com.privaro.live.activity.catagory.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.bean.HomeRedPacketBean;
import com.privaro.live.util.shapelayout.RoundTextView;

import java.util.List;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import app.util.AppUtils;

/**
 * ================================================
 * Description:首页红包通知
 */
public class HomeRedPacketAdapter extends BaseQuickAdapter<HomeRedPacketBean.ListBean, BaseViewHolder> implements LoadMoreModule {

    private RedPacketClickListener clickListener;

    public HomeRedPacketAdapter(List<HomeRedPacketBean.ListBean> data) {
        super(R.layout.item_home_red_packet, data);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeRedPacketBean.ListBean bean) {
        RoundTextView stateBtn = holder.getView(R.id.state_btn);
        TextView title_tv = holder.getView(R.id.title_tv);
        TextView money = holder.getView(R.id.money);
        TextView name_tv = holder.getView(R.id.name_tv);
        TextView starttime = holder.getView(R.id.starttime);
        title_tv.setText(bean.getShare_title());
        money.setText("" + AppUtils.formatMoney(bean.getMin_m()) + "" + AppUtils.formatMoney(bean.getMax_m()) + "");
        String startTime = bean.getStarttime();
        // startTime must be non-null; an empty value hides the start time view.
        if (!startTime.equals("") && !startTime.equals("")) {
            starttime.setVisibility(View.VISIBLE);
            starttime.setText(startTime + "");
        } else {
            starttime.setVisibility(View.GONE);
        }
        int is_qg = bean.getIs_qg();
        int quota = bean.getQuota();
        // Grey is used for the cases canReceive rejects (is_qg 1, or quota 0). Green is used for
        // an ungrabbed packet with quota -1 or above 0, so the colour matches whether the button
        // will act.
        if (is_qg == 0) {
            // With quota 0, name_tv shows the formatted end time instead of a count. For example,
            // is_qg 0 with quota 5 gives a green button and name_tv "5".
            if (quota == 0) {
                stateBtn.setText("");
                stateBtn.getDelegate().setBackgroundColor(getContext().getResources().getColor(R.color.fff6f6f6));
                name_tv.setText(AppUtils.formatEndTime(bean.getEndtime(), "") + "");
            } else if (quota == -1) {
                stateBtn.setText("");
                name_tv.setText("");
                stateBtn.getDelegate().setBackgroundColor(getContext().getResources().getColor(R.color.normal_ff4fb425));
            } else if (quota > 0) {
                name_tv.setText(quota + "");
                stateBtn.setText("");
                stateBtn.getDelegate().setBackgroundColor(getContext().getResources().getColor(R.color.normal_ff4fb425));
            }
        } else if (is_qg == 1) {
            // In state 1 the button is grey whatever the quota; the quota only changes name_tv.
            stateBtn.setText("");
            stateBtn.getDelegate().setBackgroundColor(getContext().getResources().getColor(R.color.fff6f6f6));
            if (quota == 0) {
                name_tv.setText(AppUtils.formatEndTime(bean.getEndtime(), "") + "");
            } else if (quota == -1) {
                name_tv.setText("");
            } else if (quota > 0) {
                name_tv.setText(quota + "");
            }
        }
        holder.getView(R.id.click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row tap is forwarded whatever the packet's state.
                clickListener.onDetailClick(bean);
            }
        });
        stateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a grey button does nothing. For example, is_qg 0 with quota 0 is
                // rejected, while quota -1 passes.
                if (!canReceive(bean)) return;
                clickListener.onReceiveClick(bean);
            }
        });
    }

    // Only packets that are not yet grabbed and whose quota is not zero can be received
    private boolean canReceive(HomeRedPacketBean.ListBean bean) {
        return bean.getIs_qg() == 0 && bean.getQuota() != 0;
    }

    public void setClickListener(RedPacketClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface RedPacketClickListener {
        void onReceiveClick(HomeRedPacketBean.ListBean bean);

        void onDetailClick(HomeRedPacketBean.ListBean bean);
    }
}
