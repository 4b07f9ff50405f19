/*
 * Shows the paged list of participants for one goods id, loaded from the backend. The setup hook
 * wires swipe-to-refresh and load-more to refresh and loadMore, which set the shared isRefresh,
 * loading and page fields before calling loadData. loadData snapshots the refresh flag and page
 * for each request. On success it replaces or appends to the beans list that the adapter renders,
 * then ends the refresh and reports whether more pages remain.
 */
package com.privaro.live.activity.user.shop;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.user.bean.UserShopDuobaoPeopleBean;
import com.privaro.live.activity.user.bean.UserShopDuobaoPeopleListBean;
import com.privaro.live.base.ABaseActivity;

import http.HttpManager;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import app.util.AppUtils;

import org.json.JSONObject;

public class UserShopDuobaoPeopleActivity extends ABaseActivity {

    /**
     * Set in the setup hook and used only to build the list's layout manager.
     */
    private Context activityContext;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DuobaoPeopleAdapter adapter;

    /**
     * isRefresh picks replace versus append, loading suppresses the progress dialog for
     * gesture-driven loads, and page is the 1-based page requested next.
     */
    private boolean isRefresh = true;
    private boolean loading = false;
    private int page = 1;

    /**
     * The adapter renders this same list, so loadData changes it in place and then notifies the
     * adapter instead of swapping in a new list.
     */
    private List<UserShopDuobaoPeopleBean> beans = new ArrayList<>();

    private String goodsId;

    /**
     * Acts as the setup hook: it reads the goods id from the "goodsid" extra, wires the views and
     * listeners, and starts the first load with page 1 and loading false.
     */
    @Override
    public void applyToolbarPadding(Boolean isFill) {
        super.applyToolbarPadding(isFill);
        activityContext = this;

        goodsId = getIntent().getStringExtra("goodsid");

        refreshLayout = findViewById(R.id.base_refresh);
        recyclerView = findViewById(R.id.base_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));

        adapter = new DuobaoPeopleAdapter(beans);
        // The base class's loadingView is shown while beans is still empty.
        adapter.setEmptyView(loadingView);

        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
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

        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_shop_duobao_people;
    }

    /**
     * Resets to page 1 and sets loading so no progress dialog covers the swipe spinner.
     */
    private void refresh(){
        isRefresh = true;
        loading = true;
        page = 1;

        loadData();
    }

    /**
     * Advances page before the request; a failed load-more steps it back in onError so the next
     * attempt asks for the same page.
     */
    private void loadMore(){
        isRefresh = false;
        loading = true;
        page++;

        loadData();
    }

    private void loadData(){

        // The goods id and page go into the query string, so a missing extra is sent as the text
        // "null".
        String url = "http://www.backend.example/api/user.php?do=my_db_list&id=" + goodsId + "&page=" + page;

        HttpManager.Builder builder = new HttpManager.Builder(context);

        // A later refresh or loadMore can change the fields before this response arrives, so the
        // success handler relies on these copies.
        final boolean requestRefresh = isRefresh;
        final int requestPage = page;
        // The progress dialog shows only while loading is false, which is only the initial load,
        // because nothing resets loading afterwards.
        builder.setShowProgress(loading ? false : true)
                .setMessage("正在加载......")
                .setCallback(new HttpManager.EmptyHttpCallback(){
                    @Override
                    public void onSuccess(JSONObject data) {

                        UserShopDuobaoPeopleListBean bean = new UserShopDuobaoPeopleListBean(data);

                        // A refresh always requests page 1, so clearing here makes that page
                        // replace the list instead of duplicating it.
                        if (requestRefresh){
                            beans.clear();
                        }

                        beans.addAll(bean.getList());

                        adapter.notifyDataSetChanged();

                        int pagenum = bean.getPagenum();

                        // More loading stays enabled while the requested page is below the
                        // server's page count; with pagenum 3, page 2 passes true and page 3
                        // passes false.
                        finishSwipeRefresh(refreshLayout, adapter, requestPage < pagenum);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (!isRefresh){
                            page--;
                        }
                        // Passes true so the user can still trigger another load after a failure.
                        finishSwipeRefresh(refreshLayout, adapter, true);
                    }
                });

        HttpManager httpManager = builder.build();

        httpManager.execute(url);
    }

    /**
     * Implementing LoadMoreModule is what makes getLoadMoreModule available, and addLoadMoreModule
     * supplies that module.
     */
    private class DuobaoPeopleAdapter extends BaseQuickAdapter<UserShopDuobaoPeopleBean, BaseViewHolder> implements LoadMoreModule {

        public DuobaoPeopleAdapter(List<UserShopDuobaoPeopleBean> data) {
            super(R.layout.item_user_shop_duobao_people, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, UserShopDuobaoPeopleBean bean) {

            TextView tvTel = holder.getView(R.id.tv_tel);
            TextView tvDateline = holder.getView(R.id.dateline);
            TextView tvWin = holder.getView(R.id.win);

            String number = bean.getTel();
            tvTel.setText("参与者：" + number);

            String date = AppUtils.formatDate(bean.getDateline(), "yyyy-MM-dd HH:mm:ss");
            tvDateline.setText(date);

            String win = bean.getState();
            if (win.equals("1")){
                tvWin.setText("已中奖");
            } else {
                // Rows are recycled, so a non-winning row must blank the text a previous winner
                // may have left.
                tvWin.setText("");
            }
        }

        @NonNull
        @Override
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> adapter) {
            return new BaseLoadMoreModule(adapter);
        }
    }
}
