/*
 * Lists a user's duobao records, 20 per page, for the user id passed as the "userid" extra.
 * Refresh and load-more set page and firstPage and then call loadData, which captures both when
 * the request is made. On success it clears the list for the first page, appends the new items,
 * and tells the base class whether the requested page is below the server's page count. The
 * adapter shows the goods name, the entry time, a status label, and the goods image loaded with
 * Glide.
 */
package com.privaro.live.activity.user;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.user.bean.UserDuobaoBean;
import com.privaro.live.activity.user.bean.UserDuobaoListBean;
import com.privaro.live.base.ABaseActivity;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import app.util.AppUtils;

import http.HttpManager;

import org.json.JSONObject;

import com.bumptech.glide.request.RequestOptions;

/**
 * 用户夺宝记录
 */
public class UserDuobaoListActivity extends ABaseActivity {

    private Context activityContext;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private DuobaoListAdapter adapter;

    private List<UserDuobaoBean> duobaoList = new ArrayList<>();
    private boolean firstPage = true;
    /**
     * false for the first load so that its progress dialog shows; refresh and load-more set it to
     * true and never reset it.
     */
    private boolean refreshing = false;
    private int page = 1;
    private String userId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_duobao_list;
    }

    @Override
    public void applyToolbarPadding(Boolean isDarkTheme) {
        super.applyToolbarPadding(isDarkTheme);
        activityContext = this;
        userId = getIntent().getStringExtra("userid");
        initView();
        loadData();
    }

    private void initView() {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        recyclerView = findViewById(R.id.rv_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        adapter = new DuobaoListAdapter(duobaoList);
        recyclerView.setAdapter(adapter);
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
        // Increases before requesting; onError undoes this when firstPage is false, so a failed
        // page is asked for again next time.
        page++;
        loadData();
    }

    private void loadData() {
        String url = "http://www.backend.example/api/user.php?do=dblist&id=" + userId
                + "&perpage=20&page=" + page;
        // Captured for the callback, so a first-page request still clears the list even if a
        // load-more has changed firstPage in between.
        final boolean requestFirstPage = firstPage;
        final int requestPage = page;
        new HttpManager.Builder(context).setShowProgress(!refreshing).setCallback(new HttpManager.EmptyHttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Every reply is applied as it arrives; requestPage is used only for the
                // more-pages test below.
                UserDuobaoListBean bean = new UserDuobaoListBean(jsonObject);
                if (requestFirstPage) duobaoList.clear();
                duobaoList.addAll(bean.getList());
                adapter.notifyDataSetChanged();

                // For example, page 1 with pagenum 1 ends paging, while page 1 with pagenum 4
                // keeps load-more on.
                finishSwipeRefresh(swipeRefreshLayout, adapter, requestPage < bean.getPagenum());
            }

            @Override
            public void onError(int code, String msg) {
                // Reads the live firstPage flag to decide whether to step page back.
                if (!firstPage) {
                    page--;
                }
                // Passes true, the same value used when more pages remain.
                finishSwipeRefresh(swipeRefreshLayout, adapter, true);
            }
        }).build().execute(url);
    }

    private class DuobaoListAdapter extends BaseQuickAdapter<UserDuobaoBean, BaseViewHolder> implements LoadMoreModule {
        public DuobaoListAdapter(List<UserDuobaoBean> list) {
            super(R.layout.item_user_duobao_list, list);
        }

        @Override
        protected void convert(BaseViewHolder holder, UserDuobaoBean bean) {
            ImageView goodsIv = holder.getView(R.id.iv_goods);
            TextView nameTv = holder.getView(R.id.tv_goods_name),
                    stateTv = holder.getView(R.id.tv_state),
                    timeTv = holder.getView(R.id.tv_duobao_time);
            nameTv.setText(bean.getGoodsname());
            timeTv.setText(AppUtils.formatTime(bean.getDateline()));
            // States "0", "1" and "3" map to labels; any other value leaves whatever text the
            // recycled view last held.
            if (bean.getState().equals("0")) {
                stateTv.setText("未开奖");
            } else if (bean.getState().equals("1")) {
                stateTv.setText("已中奖");
            } else if (bean.getState().equals("3")) {
                stateTv.setText("未中奖");
            }
            // 商品图片
            if (!bean.getGoodsImg().equals("")) {
                // The same placeholder is used while loading and on failure.
                Glide.with(activityContext).load(bean.getGoodsImg())
                        .apply(new RequestOptions().placeholder(R.drawable.bg_default_icon).error(R.drawable.bg_default_icon)).into(goodsIv);
            } else {
                Glide.with(activityContext).clear(goodsIv);
                goodsIv.setImageResource(R.drawable.bg_default_icon);
            }
        }

        @Override
        @NonNull
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }
    }
}
