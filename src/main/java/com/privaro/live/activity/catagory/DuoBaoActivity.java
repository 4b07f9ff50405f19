/*
 * Shows a paged, pull-to-refresh list of duobao items for the city in the "cityid" extra. It has a
 * share button, and a tapped item opens DuoBaoDetailActivity. applyToolbarPadding wires the
 * RecyclerView, the adapter, the swipe listener and the load-more listener. refresh and
 * loadNextPage set page, refreshing and hasLoaded, then call initViews, which requests one page of
 * 12. Each response replaces or extends items, which the adapter displays, and replaces shareBean,
 * which the share button needs.
 */
package com.privaro.live.activity.catagory;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.bean.DuobaoBean;
import com.privaro.live.activity.catagory.bean.DuobaoListBean;
import com.privaro.live.activity.catagory.bean.ShareBean;
import com.privaro.live.base.ABaseActivity;

import http.HttpManager;

import session.UserSession;

import share.ShareHelper;
import share.SharePlatformDialog;
import share.ShareRecorder;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.ToastUtils;

import org.json.JSONObject;

import com.bumptech.glide.request.RequestOptions;

public class DuoBaoActivity extends ABaseActivity implements View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private Context context4;
    private String cityId;
    private String userId;
    private ShareBean shareBean;
    /**
     * True when the next response replaces the list, false when it appends.
     */
    private boolean refreshing = true;
    /**
     * False until the first refresh or next-page call. It decides whether a progress dialog is
     * shown.
     */
    private boolean hasLoaded = false;

    private List<DuobaoBean> items = new ArrayList<DuobaoBean>();
    private DuobaoAdapter adapter;
    /**
     * 1-based page number used in the request.
     */
    private int page = 1;

    /**
     * Guests and corporate accounts (getIscorp "1") both get "0".
     */
    private void loadUserId() {

        if (UserSession.getInstance().isLoggedIn()) {
            if (UserSession.getInstance().getUser().getIscorp().equals("1")) {
                userId = "0";
            } else {
                userId = UserSession.getInstance().getUser().getUserid();
            }
        } else {
            userId = "0";
        }
    }

    /**
     * Starts over at page 1 in replace mode.
     */
    private void refresh() {

        refreshing = true;
        hasLoaded = true;
        page = 1;
        initViews();
    }

    /**
     * Increments page before the request. onError rolls it back if the request fails.
     */
    private void loadNextPage() {
        refreshing = false;
        hasLoaded = true;
        page++;
        initViews();
    }

    private void onShareSucceeded() {

        ShareRecorder manager = new ShareRecorder(context4);
        manager.reportShare("duobao", false, null);
    }

    @Override
    public void initViews() {

        String url = "http://www.cityshop.example/api/mode.php?do=duobao_list&cityid=" + cityId + "&perpage=12" + "&page=" + page + "&userid=" + userId;
        // Mode and page are captured per request, so the callback applies the mode and page this
        // request was sent with.
        final boolean requestRefreshing = refreshing;
        final int requestPage = page;
        // The progress dialog appears only while hasLoaded is false.
        new HttpManager.Builder(context).setShowProgress(!hasLoaded).setUrl("正在加载......").setCallback(new HttpManager.EmptyHttpCallback() {
            @Override
            public void onSuccess(JSONObject content) {
                DuobaoListBean bean = new DuobaoListBean(content);
                shareBean = bean.getShareBean();
                if (requestRefreshing) {
                    items.clear();
                }
                items.addAll(bean.getList());
                adapter.notifyDataSetChanged();
                // Passes whether more pages remain: page 2 of 3 gives true, and page 3 of 3 gives
                // false.
                finishSwipeRefresh(refreshLayout, adapter, requestPage < bean.getPagenum());

            }

            @Override
            public void onError(int code, String msg) {
                // A failed next-page request undoes the increment, so a failure on page 3 leaves
                // page at 2 and the next load-more asks for page 3 again.
                if (!refreshing) {
                    page--;
                }
                finishSwipeRefresh(refreshLayout, adapter, true);
            }
        }).build().execute(url);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_more:
                // Sharing needs shareBean from a successful response.
                if (shareBean == null) {
                    ToastUtils.showToast(context, "暂无分享数据，请重新加载");
                    return;
                }
                SharePlatformDialog.showSharePanel(context4, new SharePlatformDialog.OnPlatformSelectedListener() {
                    @Override
                    public void onPlatformSelected(String platformName) {

                        ShareHelper helper = new ShareHelper();
                        // The shared link is built from cityId, not taken from shareBean.
                        helper.share(context4,
                                shareBean.getTitle(),
                                shareBean.getContent(),
                                "https://mob.cityshop.example/duobao.php?cityid=" + cityId,
                                shareBean.getLogo(),
                                platformName,
                                new PlatformActionListener() {
                                    @Override
                                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                                        // Only a completed share is recorded. Errors and cancels
                                        // do nothing.
                                        onShareSucceeded();
                                    }

                                    @Override
                                    public void onError(Platform platform, int i, Throwable throwable) {

                                    }

                                    @Override
                                    public void onCancel(Platform platform, int i) {

                                    }
                                });
                    }
                });

                break;
        }
    }


    @Override
    public void applyToolbarPadding(Boolean isTopBar) {
        super.applyToolbarPadding(isTopBar);
        context4 = this;
        // cityId goes into every list request and into the detail screen.
        cityId = getIntent().getStringExtra("cityid");
        loadUserId();
        findViewById(R.id.tv_more).setOnClickListener(this);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new DuobaoAdapter(items);
        recyclerView.setAdapter(adapter);
        // loadingView is shown while items is empty.
        adapter.setEmptyView(loadingView);

        // The list is paged through the load-more listener below, and pull-to-refresh reloads page
        // 1.
        adapter.setOnItemClickListener(itemClickListener);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                refresh();
            }
        });


        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_duo_bao;
    }

    /**
     * Implementing LoadMoreModule gives the adapter the load-more support that getLoadMoreModule
     * uses. addLoadMoreModule supplies it.
     */
    private class DuobaoAdapter extends BaseQuickAdapter<DuobaoBean, BaseViewHolder> implements LoadMoreModule {
        public DuobaoAdapter(List<DuobaoBean> data) {
            super(R.layout.catagory_duobao_item, data);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, DuobaoBean bean) {
            ImageView icon = viewHolder.getView(R.id.iv_duobao_item_icon);
            TextView name = viewHolder.getView(R.id.tv_duobao_item_name);
            TextView price = viewHolder.getView(R.id.tv_duobao_item_price);
            TextView limitText = viewHolder.getView(R.id.tv_duobao_item_limit);
            TextView aleadyText = viewHolder.getView(R.id.tv_duobao_item_alredy);
            ProgressBar progressBar = viewHolder.getView(R.id.duobao_item_progress_bar);

            // With no picture, any pending Glide load on the recycled view is cleared before the
            // placeholder is set.
            if (!bean.getPre_picture().equals("")) {
                Glide.with(DuoBaoActivity.this.context).load(bean.getPre_picture())
                        .apply(new RequestOptions().placeholder(R.drawable.default_small)).into(icon);
            } else {
                Glide.with(DuoBaoActivity.this.context).clear(icon);
                icon.setImageResource(R.drawable.default_small);
            }
            name.setText(bean.getGoodsname());
            price.setText("￥" + bean.getPrice());
            limitText.setText("总需 " + bean.getLimited() + " 人");
            aleadyText.setText(bean.getAlredynum());
            // Limit and count are parsed as integers, so the bar fills count out of limit: a limit
            // of 100 and a count of 37 fill 37%.
            progressBar.setMax(Integer.valueOf(bean.getLimited()));
            progressBar.setProgress(Integer.valueOf(bean.getAlredynum()));
        }

        @NonNull
        @Override
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }
    }

    OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

            // The position indexes items directly. The goods id and the city go to the detail
            // screen.
            DuobaoBean bean = items.get(position);
            Intent i = new Intent(context4, DuoBaoDetailActivity.class);
            i.putExtra("goodsid", bean.getGoodsid());
            i.putExtra("cityid", cityId);
            startActivity(i);
        }
    };

}
