/*
 * Lists the promotions of the shop given in the "shopId" extra, 20 per page, with pull-to-refresh
 * and load-more on a RecyclerView. refreshData and loadNextPage set page, isRefresh and isLoading
 * before calling loadData. The loadData callback either replaces or extends goodsList, which the
 * adapter shows directly. Tapping a row offers its detail or its joined users, and the add button
 * opens the publish screen. Detail and publish both use request code 1, and a result of 1 from
 * either reloads from page 1.
 */
package com.privaro.live.activity.user.shop;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.user.bean.MyCuxiaoGoodsBean;
import com.privaro.live.activity.user.bean.MyCuxiaoListBean;
import com.privaro.live.base.ABaseActivity;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import app.util.AppUtils;
import app.util.DialogUtils;

import http.HttpManager;

import org.json.JSONObject;

public class UserCuxiaoListActivity extends ABaseActivity implements View.OnClickListener {

    private Context activityContext;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private String shopId;

    /**
     * isRefresh decides whether the next response replaces or extends the list. isLoading is set
     * by refresh and load-more and never cleared here, so only the first load from
     * applyToolbarPadding shows the progress dialog.
     */
    private boolean isRefresh = true,
            isLoading = false;
    private int page = 1;
    private List<MyCuxiaoGoodsBean> goodsList = new ArrayList<>();
    private UserCuxiaoListActivity.CuxiaoGoodsAdapter adapter;

    private void setupViews() {
        if (toolBar != null) {
            toolBar.setTitle("我的促销");
        }

        findViewById(R.id.user_cuxiao_add).setOnClickListener(this);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.goods_cuxiao_list);
        recyclerView.setLayoutManager(
                new LinearLayoutManager(activityContext));

        adapter = new UserCuxiaoListActivity.CuxiaoGoodsAdapter(goodsList);
        recyclerView.setAdapter(adapter);
        // loadingView, from the base activity, is shown while goodsList is empty.
        adapter.setEmptyView(loadingView);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
    }

    private void refreshData() {
        page = 1;
        isRefresh = true;
        isLoading = true;
        loadData();
    }

    private void loadNextPage() {
        isRefresh = false;
        isLoading = true;
        // The page is advanced before the request is sent. onError steps it back, so the next
        // load-more asks for the same page again.
        page++;
        loadData();
    }

    private void showGoodsOptions(MyCuxiaoGoodsBean goods) {
        String[] items = new String[]{"商品详情", "参与用户"};
        DialogUtils.showSheetDialog(activityContext, items, new DialogUtils.ItemSelectListener() {
            @Override
            public void onItemSelected(int which) {
                // Index 0 opens the detail screen with the whole bean and shopId under request
                // code 1. Any other index opens the joined-users screen by couponid and expects no
                // result.
                if (which == 0) {
                    Intent intent = new Intent(activityContext, GoodsCuxiaoDetailActivity.class);
                    intent.putExtra("shopbean", goods);
                    intent.putExtra("shopId", shopId);
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(activityContext, GoodsCuxiaoJoinUserActivity.class);
                    intent.putExtra("couponid", goods.getCouponid());
                    startActivity(intent);
                }
            }
        });
    }

    private void loadData() {
        String url = "http://www.app-server.example/api/user.php?do=coupon_list&shopid={shopid}&page={page}&perpage=20"
                .replace("{shopid}", shopId)
                .replace("{page}", String.valueOf(page));

        // Copies of isRefresh and page are taken so that the success callback acts on this
        // request's values, even if another refresh or load-more changes the fields before it
        // returns.
        final boolean requestRefresh = isRefresh;
        final int requestPage = page;
        HttpManager.Builder builder = new HttpManager.Builder(context);
        builder.setShowProgress(!isLoading)
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        MyCuxiaoListBean cuxiaoList = new MyCuxiaoListBean(response);
                        // Pagenum must be a numeric string, or parseInt throws inside the
                        // callback. The has-more flag is requestPage < totalPage: page 2 of 3
                        // gives true, and page 3 of 3 gives false.
                        int totalPage = Integer.parseInt(cuxiaoList.getPagenum());

                        if (requestRefresh) {
                            goodsList.clear();
                        }
                        goodsList.addAll(cuxiaoList.getGoods());
                        adapter.notifyDataSetChanged();
                        finishSwipeRefresh(refreshLayout, adapter, requestPage < totalPage);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Unlike onSuccess, this reads the live isRefresh field. A failed
                        // load-more rolls page back, and the more flag is passed as true.
                        if (!isRefresh) {
                            page--;
                        }
                        finishSwipeRefresh(refreshLayout, adapter, true);
                    }
                });
        HttpManager httpManager = builder.build();
        httpManager.execute(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) { // 需要刷新列表
            // The spinner is shown by hand because this refresh is not started by a pull.
            refreshLayout.setRefreshing(true);
            refreshData();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_cuxiao_add) {
            Intent intent = new Intent(activityContext, GoodsCuxiaoPublishActivity.class);
            intent.putExtra("shopId", shopId);
            // Unlike the detail path, no promotion is passed here: couponId is empty and code is
            // "2".
            intent.putExtra("couponId", "");
            intent.putExtra("code", "2");
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void applyToolbarPadding(Boolean top) {
        super.applyToolbarPadding(top);
        activityContext = this;

        shopId = getIntent().getStringExtra("shopId");
        setupViews();
        // setupViews must run first, because loadData's callback uses the adapter and the refresh
        // layout that setupViews creates.
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_cuxiao_list;
    }

    private class CuxiaoGoodsAdapter
            extends BaseQuickAdapter<MyCuxiaoGoodsBean, BaseViewHolder>
            implements LoadMoreModule {

        public CuxiaoGoodsAdapter(List<MyCuxiaoGoodsBean> dataList) {
            super(R.layout.item_cuxiao_list, dataList);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, MyCuxiaoGoodsBean item) {
            TextView titleView = helper.getView(R.id.cuxiao_title);
            TextView typeFlagView = helper.getView(R.id.cuxiao_type);
            TextView dateView = helper.getView(R.id.cuxiao_end_date);
            LinearLayout itemLayout = helper.getView(R.id.root_layout);

            titleView.setText("标题：" + item.getTitle());
            typeFlagView.setText("券种：" + item.getCtype());
            dateView.setText("截止时间：" + AppUtils.formatDate(item.getEnddate()));

            // The listener is set again on every bind, so a recycled row opens the options for the
            // item it now shows.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGoodsOptions(item);
                }
            });
        }

        /**
         * Implementing LoadMoreModule with this module is what lets setupViews call
         * getLoadMoreModule to attach the load-more listener.
         */
        @NonNull
        @Override
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseRecyclerViewAdapter) {
            return new BaseLoadMoreModule(baseRecyclerViewAdapter);
        }
    }
}
