/*
 * Shows one user's consumption records 20 at a time, for the user id passed in the intent's
 * "userid" extra. The first load, pull-to-refresh and load-more all go through loadData, which
 * builds the request URL from the current page. refreshData resets page to 1 and marks the next
 * reply to replace dataList, while loadMore increments page and marks the reply to be appended.
 * The reply's page count decides whether the load-more footer stays active, through the base
 * class's finishSwipeRefresh.
 */
package com.privaro.live.activity.user;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.promotion.bean.ShopXiaofeiBean;
import com.privaro.live.activity.promotion.bean.ShopXiaofeiListBean;
import com.privaro.live.base.ABaseActivity;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import app.util.AppUtils;

import http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
 * 用户-消费记录
 */
public class UserXiaofeiJiluActivity extends ABaseActivity {
    private Context activityContext;
    private String userId; // 用户Id
    private int page = 1; // 列表当前页码
    /**
     * True when the next reply should replace the list instead of extending it. It starts true so
     * the first load begins with an empty list.
     */
    private boolean isRefresh = true;
    /**
     * Stays false until the user first refreshes or scrolls for more, so only the first load shows
     * the blocking progress dialog.
     */
    private boolean isLoadingStart = false;

    private SwipeRefreshLayout refreshLayout; // 下拉刷新
    private RecyclerView recyclerView; // 列表

    private List<ShopXiaofeiBean> dataList = new ArrayList<>(); // 列表数据
    private ShopXiaofeiAdapter adapter; // 列表适配器

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_xiaofei_jilu;
    }


    @Override
    public void applyToolbarPadding(Boolean applyPadding) {
        super.applyToolbarPadding(applyPadding);

        // Kept so the adapter can look up colour resources.
        activityContext = this;
        userId = getIntent().getStringExtra("userid");

        setupViews();
        // setupViews must come first because the load callback uses adapter and refreshLayout.
        loadData();
    }


    // 初始化列表
    private void setupViews() {
        // 列表相关视图
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        adapter = new ShopXiaofeiAdapter(dataList);
        adapter.setEmptyView(loadingView);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // getLoadMoreModule is available because the adapter implements LoadMoreModule.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }


    // 下拉列表时刷新数据
    private void refreshData() {
        isRefresh = true;
        isLoadingStart = true;
        // A refresh always starts again at the first page.
        page = 1;
        loadData();
    }


    private void loadMore() {
        isRefresh = false;
        isLoadingStart = true;
        // The page is advanced before the request. onError steps it back on failure.
        ++page;
        loadData();
    }


    // 加载当前页数据
    private void loadData() {
        String url = "http://www.portal.example/api/user.php?do=list_xiaofei&userid=" + userId + "&perpage=20&page=" + page;
        // The mode and page are captured now, so a reply is applied with the values of its own
        // request even if a later gesture changes the fields first.
        final boolean requestRefresh = isRefresh;
        final int requestPage = page;
        new HttpManager.Builder(context).setShowProgress(!isLoadingStart).setLoadingMessage("正在加载......")
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        ShopXiaofeiListBean bean = new ShopXiaofeiListBean(object);

                        // A refresh replaces the list; load-more appends the new page after the
                        // rows already shown.
                        if (requestRefresh) { // 如果是从新加载
                            dataList.clear();
                        }

                        dataList.addAll(bean.getList());

                        // 通知更新
                        adapter.notifyDataSetChanged();

                        // 更新分页等信息
                        int pagenum = Integer.parseInt(bean.getPagenum());

                        // The reply's pagenum is treated as the page count. On page 2 of 3 more
                        // pages remain, so load-more stays enabled; on page 3 of 3 it is told
                        // there is no more.
                        finishSwipeRefresh(refreshLayout, adapter, (requestPage < pagenum));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // When the current mode is load-more, page is decremented so the next
                        // scroll requests the same page again.
                        if (!isRefresh) {
                            page--;
                        }
                        // After an error, true is passed so the user can still try to load more.
                        finishSwipeRefresh(refreshLayout, adapter, true);
                    }

                }).build().execute(url);
    }


    // 消费记录列表
    private class ShopXiaofeiAdapter extends BaseQuickAdapter<ShopXiaofeiBean, BaseViewHolder> implements com.chad.library.adapter.base.module.LoadMoreModule {
        public ShopXiaofeiAdapter(List<ShopXiaofeiBean> data) {
            super(R.layout.item_shop_xiaofei, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopXiaofeiBean item) {
            TextView tvUserName = (TextView) helper.getView(R.id.tvUserName);
            TextView tvReason = (TextView) helper.getView(R.id.tvReason); // 消费理由
            TextView tvMoney = (TextView) helper.getView(R.id.tvMoney); // 消费金额
            TextView tvTime = (TextView) helper.getView(R.id.tvTime); // 消费时间

            // The name slot shows the shop id from the record.
            tvUserName.setText(item.getShopid());
            tvReason.setText(item.getMsg());
            // The record's creation time is shown to the minute.
            tvTime.setText(AppUtils.formatTime(item.getCreatetime(), "yyyy-MM-dd HH:mm"));
            tvMoney.setText(item.getMoney());

            // Any money text containing a minus sign is coloured red; all other amounts are blue.
            if (item.getMoney().contains("-")) {
                tvMoney.setTextColor(activityContext.getResources().getColor(R.color.red));
            } else {
                tvMoney.setTextColor(activityContext.getResources().getColor(R.color.blue));
            }

        }
    }
}
