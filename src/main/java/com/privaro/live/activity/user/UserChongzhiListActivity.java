/*
 * Shows a paged list of recharge records, 20 per page, for the shop id passed as the "shopid"
 * extra. Pull-to-refresh resets to page 1 and load-more advances the page, and both go through
 * loadData, which captures the page and first-page flag when the request is made. A successful
 * response replaces the list on page 1 or appends to it otherwise, then tells the base class
 * whether more pages remain. The adapter renders the same rechargeList instance it was built with,
 * so updates are made to that list in place.
 */
package com.privaro.live.activity.user;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.user.bean.RechargeListBean;
import com.privaro.live.base.ABaseActivity;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import app.util.AppUtils;

import http.HttpManager;

import org.json.JSONObject;

/**
 * 充值记录
 */
public class UserChongzhiListActivity extends ABaseActivity {

    private Context activityContext;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RechargeListAdapter adapter;

    private String shopId;
    /**
     * refreshing turns off the blocking progress dialog; it is false only for the first load when
     * the screen opens.
     */
    private boolean refreshing;
    private boolean firstPage = true;
    private int page = 1;

    /**
     * Shared with the adapter; loadData changes it in place and then calls notifyDataSetChanged.
     */
    private List<RechargeListBean.RechargeBean> rechargeList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_chongzhi_list;
    }

    @Override
    public void applyToolbarPadding(Boolean isDarkTheme) {
        super.applyToolbarPadding(isDarkTheme);
        activityContext = this;
        shopId = getIntent().getStringExtra("shopid");
        initView();
        loadData();
    }

    private void initView() {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        recyclerView = findViewById(R.id.rv_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        adapter = new RechargeListAdapter(rechargeList);
        recyclerView.setAdapter(adapter);
        // loadingView from the base class is shown while the list is empty.
        adapter.setEmptyView(loadingView);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }

    private void refresh() {
        page = 1;
        firstPage = true;
        refreshing = true;
        loadData();
    }

    private void loadMore() {
        firstPage = false;
        refreshing = true;
        // page is increased before the request, and onError steps it back so the next load-more
        // asks for the same page again.
        page++;
        loadData();
    }

    private void loadData() {
        String url = "http://www.backend.example/api/user.php?do=list_current&shopid=" + shopId
                + "&page=" + page + "&perpage=20";
        // Captured so the callback acts on the page this request asked for, not on whatever page
        // holds when the reply returns.
        final boolean requestFirstPage = firstPage;
        final int requestPage = page;
        new HttpManager.Builder(context).setShowProgress(!refreshing).setUrl("正在加载......")
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // A reply for a page other than the current one is dropped. For example, a
                        // page-2 reply that arrives after a refresh has reset page to 1 is
                        // ignored.
                        if (requestPage != page) return;
                        RechargeListBean bean = new RechargeListBean(jsonObject);
                        if (requestFirstPage) rechargeList.clear();
                        rechargeList.addAll(bean.getList());
                        adapter.notifyDataSetChanged();

                        // More pages remain while the requested page is below the server's page
                        // count: page 2 of 3 keeps load-more, and page 3 of 3 ends it.
                        finishSwipeRefresh(swipeRefreshLayout, adapter, requestPage < bean.getPagenum());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Reads the live firstPage flag, not the captured one, to decide whether
                        // to undo the page increment.
                        if (!firstPage) {
                            page--;
                        }
                        // Passes true, the same value used when more pages remain.
                        finishSwipeRefresh(swipeRefreshLayout, adapter, true);
                    }
                }).build().execute(url);
    }

    private class RechargeListAdapter extends BaseQuickAdapter<RechargeListBean.RechargeBean, BaseViewHolder> implements LoadMoreModule {

        public RechargeListAdapter(List<RechargeListBean.RechargeBean> list) {
            super(R.layout.item_user_chongzhi_item, list);
        }

        @Override
        protected void convert(BaseViewHolder holder, RechargeListBean.RechargeBean bean) {
            TextView mobTv = holder.getView(R.id.tv_mob),
                    moneyTv = holder.getView(R.id.tv_money),
                    msgTv = holder.getView(R.id.tv_msg),
                    timeTv = holder.getView(R.id.tv_time);
            mobTv.setText(bean.getMob());
            msgTv.setText(bean.getMsg());
            timeTv.setText(AppUtils.formatTimeWithPattern(bean.getCreatetime(), "yyyy-MM-dd HH:mm"));
            String money = bean.getMoney();
            moneyTv.setText("￥" + money);
            // Any amount containing a minus sign, such as "-50", is shown in the blue color
            // resource, and others, such as "100", in red. Both get the yuan prefix, giving
            // "￥-50".
            if (money.contains("-")) {
                moneyTv.setTextColor(getResources().getColor(R.color._2B8CFF));
            } else {
                moneyTv.setTextColor(getResources().getColor(R.color.color_red));
            }
        }

        @Override
        @NonNull
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            // Supplies the load-more module that initView gets through getLoadMoreModule.
            return new BaseLoadMoreModule(baseQuickAdapter);
        }
    }
}
