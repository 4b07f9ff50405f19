/*
 * Shows the users who joined one promotion coupon as a paged, pull-to-refresh list.
 * applyToolbarPadding reads the coupon id and runs the first load. After that, the swipe listener
 * calls refreshData and the adapter's load-more listener calls loadMore; both adjust the shared
 * page, isFirstPage and isSwipeRefresh fields before calling loadData, the single request method.
 * Each response replaces or extends joinList, which the adapter renders directly, and tells
 * finishSwipeRefresh whether more pages remain.
 */
package com.privaro.live.activity.user.shop;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.user.bean.CuxiaoJoinBean;
import com.privaro.live.activity.user.bean.CuxiaoJoinListBean;
import com.privaro.live.base.ABaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

import http.HttpManager;

import org.json.JSONObject;

public class GoodsCuxiaoJoinUserActivity extends ABaseActivity {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private JoinAdapter adapter;
    /**
     * Handed to JoinAdapter by reference, so loadData changes it in place and then only needs
     * notifyDataSetChanged.
     */
    private List<CuxiaoJoinBean> joinList = new ArrayList<>();
    private Context layoutContext;
    /**
     * True when the next response must replace joinList rather than append to it.
     */
    private boolean isFirstPage = true;
    /**
     * Only the first load from applyToolbarPadding runs with this false and so shows the progress
     * indicator; refreshData and loadMore set it true and nothing here resets it.
     */
    private boolean isSwipeRefresh = false;
    /**
     * One-based page number sent with the request, at 20 rows per page.
     */
    private int page = 1;
    private String couponId;

    @Override
    public void applyToolbarPadding(Boolean b) {
        super.applyToolbarPadding(b);
        layoutContext = this;

        Intent intent = getIntent();
        // The extra key is lower-case couponid; if it is missing, couponId is null and the
        // String.replace in loadData throws NullPointerException.
        couponId = intent.getStringExtra("couponid");
        setupViews();

        // Runs after setupViews so the adapter and refresh layout exist when the response callback
        // uses them.
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.cuxiao_join_user_layout;
    }

    /**
     * 设置view
     */
    private void setupViews() {
        findViewById(R.id.shareBtn).setVisibility(View.INVISIBLE);
        if (toolBar != null) toolBar.setTitle("参与用户");

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.join_user_refresh_les);
        recyclerView = (RecyclerView) findViewById(R.id.join_user_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(layoutContext));
        adapter = new JoinAdapter(joinList);
        recyclerView.setAdapter(adapter);
        // The inherited loadingView fills the list while joinList is empty, including before the
        // first response arrives.
        adapter.setEmptyView(loadingView);

        /**
         * 下拉刷新
         */
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        /**
         * 加载更多
         */
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Going back to page 1 and marking a first-page request makes the response replace the
        // list instead of appending the same rows again.
        page = 1;
        isFirstPage = true;
        isSwipeRefresh = true;
        loadData();
    }

    /**
     * 加载更多数据
     */
    private void loadMore() {
        isFirstPage = false;
        isSwipeRefresh = true;
        // The page advances before the request; onError steps it back so a failed page is asked
        // for again on the next load-more.
        page++;
        loadData();
    }

    /**
     * 网络请求
     */
    private void loadData() {
        // mobile is always sent empty, so the list is filtered only by coupon and page.
        String url = "http://www.localshop.example/api/user.php?do=coupon_order&couponid={couponid}&mobile={mobile}&page={page}&perpage=20"
                .replace("{couponid}", couponId)
                .replace("{page}", String.valueOf(page)).replace("{mobile}",  "");

        // The flags are copied at request time because a later refresh or load-more can change the
        // fields before this response comes back.
        final boolean requestFirstPage = isFirstPage;
        final int requestPage = page;
        new HttpManager.Builder(context)
                .setShowProgress(!isSwipeRefresh)
                .setUrl("正在加载......")
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        CuxiaoJoinListBean bean = new CuxiaoJoinListBean(json);
                        String pageNum = bean.getPagenum();
                        if (requestFirstPage) joinList.clear();
                        joinList.addAll(bean.getOrder());
                        adapter.notifyDataSetChanged();
                        // Passes whether more pages remain: with pagenum "3", page 2 gives true
                        // and page 3 gives false. Integer.parseInt throws NumberFormatException if
                        // pagenum is null or not numeric.
                        finishSwipeRefresh(swipeRefreshLayout, adapter, (requestPage < Integer.parseInt(pageNum)));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (!isFirstPage) {
                            // Undoes the increment made by loadMore so the same page is fetched
                            // next time.
                            page--;
                        }
                        // Passes true, the same flag a successful response gives when pages
                        // remain.
                        finishSwipeRefresh(swipeRefreshLayout, adapter, true);
                    }
                })
                .build()
                .execute(url);
    }

    /**
     * 参与用户adapter
     */
    private class JoinAdapter extends BaseQuickAdapter<CuxiaoJoinBean, BaseViewHolder> implements LoadMoreModule {

        /**
         * Each row uses item_join_user_layout, and the data is the activity's own joinList.
         */
        public JoinAdapter(List<CuxiaoJoinBean> data) {
            super(R.layout.item_join_user_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CuxiaoJoinBean item) {
            TextView mobile = (TextView) helper.getView(R.id.join_mobile);
            TextView date = (TextView) helper.getView(R.id.join_time);
            TextView luck = (TextView) helper.getView(R.id.join_luck);
            TextView status = (TextView) helper.getView(R.id.join_status);
            ImageView join_call = (ImageView) helper.getView(R.id.join_call);

            mobile.setText("号码：" + item.getMobile());
            date.setText("时间：" + AppUtils.formatTime(item.getDateline(), "yyyy-MM-dd HH:mm:ss"));
            luck.setText(item.getLuck());
            // Status "1" shows the used label; any other value, including an empty one, shows the
            // unused label.
            if(item.getStatus().equals("1")){
                status.setText("状态：" + "已使用");
            }else{
                status.setText("状态：" + "未使用");
            }

            join_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dials only when the entry has a phone number; with an empty tel the icon
                    // does nothing.
                    if(!item.getTel().equals("")){
                        requestCallPhone(item.getTel(), false);
                    }
                }
            });

        }

        @NonNull
        @Override
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> adapter) {
            // Because the adapter implements LoadMoreModule, it builds its load-more module
            // through this factory, and that module is what getLoadMoreModule in setupViews
            // returns.
            return new BaseLoadMoreModule(adapter);
        }
    }

}
