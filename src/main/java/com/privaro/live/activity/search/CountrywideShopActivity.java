/*
 * Shows a nationwide list of shops, 20 per page, that a search keyword can filter.
 * applyToolbarPadding builds the views and loads page 1. Pull-to-refresh and the search button
 * reset to page 1, while the adapter's load-more callback moves to the next page. Every request
 * goes through loadData, whose callback either replaces or appends to the shops list that the
 * adapter also shows, and keeps the share data of the latest response for the share button. The
 * refresh, loading and page fields are state that refreshData and loadMoreData set just before
 * each loadData call.
 */
package com.privaro.live.activity.search;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.privaro.live.activity.catagory.bean.ShareBean;
import com.privaro.live.activity.promotion.ShopLeadActivity;
import com.privaro.live.activity.promotion.bean.ShopBean;
import com.privaro.live.activity.promotion.bean.ShopListBean;
import com.privaro.live.base.ABaseActivity;

import http.HttpManager;

import share.ShareHelper;
import share.SharePlatformDialog;
import share.ShareRecorder;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 全国的商家信息，不做分类
 *
 */
public class CountrywideShopActivity extends ABaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private EditText searchInput;
    /**
     * When true, the next response replaces the list and the keyword is read again from the input.
     * It starts true, so the first load is a fresh page-1 load.
     */
    private boolean refresh = true;
    /**
     * When true, loadData shows no progress dialog because the swipe or load-more indicator is
     * already visible. It starts false, so the first load shows the dialog.
     */
    private boolean loading = false;

    private String cityId;//地区id
    private String keyword = "";//关键字
    /**
     * One-based page sent to the server. A load-more raises it before the request, and a failed
     * load-more lowers it again.
     */
    private int page = 1;
    /**
     * The adapter gets this same list instance, so clearing or appending here and then notifying
     * the adapter updates the screen.
     */
    private List<ShopBean> shops = new ArrayList<>();
    private ShopAdapter shopAdapter;
    private Context mContext;
    /**
     * The position indexes shops directly because the adapter shows that same list.
     */
    OnItemClickListener itemClickListener = (adapter, view, position) -> {
        ShopBean shopBean = shops.get(position);
        ShopLeadActivity.start(mContext,shopBean.getShopid());
    };
    /**
     * Share title, text, link and logo from the most recent successful response. It stays null
     * until then, and while null the share button does nothing.
     */
    private ShareBean shareBean;

    private class ShopAdapter extends BaseQuickAdapter<ShopBean, BaseViewHolder> implements LoadMoreModule {

        public ShopAdapter(List<ShopBean> data) {
            super(R.layout.item_countrywide_shop, data);
        }

        @NonNull
        @Override
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> adapter) {
            return new BaseLoadMoreModule(adapter);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopBean bean) {
            ImageView ivStatus = helper.getView(R.id.iv_status);
            TextView tvName = helper.getView(R.id.shop_name_tv);
            TextView tvAdress = helper.getView(R.id.shop_address_tv);
            ImageView logo = helper.getView(R.id.shop_logo_iv);
            TextView tvPhone = helper.getView(R.id.call_phone_tv);
            TextView tv_use_num = helper.getView(R.id.tv_use_num);
            TextView shop_type_tv = helper.getView(R.id.shop_type_tv);
            tv_use_num.setText("访问:" + bean.getHit());
            tvName.setText(bean.getShopname());
            tvAdress.setText(bean.getAddress());
            tvPhone.setText(bean.getTel());
            // The status icon uses INVISIBLE rather than GONE, so its space stays reserved; only
            // status "1" shows it.
            if (!bean.getStatu().equals("1")) {
                ivStatus.setVisibility(View.INVISIBLE);
            } else {
                ivStatus.setVisibility(View.VISIBLE);
            }

            // Shops whose is_xdb flag is "1" show the type tag; for all others the tag collapses
            // with GONE.
            if (bean.getIs_xdb().equals("1")) {
                shop_type_tv.setVisibility(View.VISIBLE);
            } else {
                shop_type_tv.setVisibility(View.GONE);
            }

            // The logo field holds a path relative to the site root, so it is appended to the base
            // address.
            String url = "http://www.citymarket.example/" + bean.getLogo();
            if (bean.getLogo() != null && !bean.getLogo().equals("")) {
                Glide.with(mContext).load(url).apply(new RequestOptions().placeholder(R.drawable.shop_icon)).into(logo);
            } else {
                // Clearing cancels any load still pending for this recycled view, so an earlier
                // shop's logo can't replace the default icon set next.
                Glide.with(mContext).clear(logo);
                logo.setImageResource(R.drawable.shop_icon);
            }
        }
    }

    /*
    加载更多
    * */
    private void loadMoreData() {
        // Moves to the next page before loading; onError undoes this so a retry asks for the same
        // page number.
        loading = true;
        refresh = false;
        page += 1;
        loadData();
    }

    private void refreshData() {
        loading = true;
        refresh = true;
        // Resets to the first page; the response then clears the old rows before adding the new
        // ones.
        page = 1;
        loadData();
    }

    private void setupViews() {
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.left_btn).setOnClickListener(this);
        searchInput = findViewById(R.id.search_input);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        shopAdapter = new ShopAdapter(shops);
        recyclerView.setAdapter(shopAdapter);
        shopAdapter.setOnItemClickListener(itemClickListener);
        // The list shows loadingView while it has no rows.
        shopAdapter.setEmptyView(loadingView);
        refreshLayout.setOnRefreshListener(() -> refreshData());
        shopAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadMoreData());
    }

    private void recordShare(){
        new ShareRecorder(mContext).reportShare("quanguo",false,null);
    }
    /*
     获取全国的商家数据
     */
    private void loadData() {
        // The keyword is read from the input only when loading the first page. Load-more pages
        // reuse the keyword of the list they are appended to.
        if (refresh) {
            keyword = searchInput.getText().toString().trim();
        }
        // Uri.encode escapes spaces and non-ASCII characters in the keyword so they can't break
        // the query string. An empty keyword sends an empty keywords parameter.
        String url = "http://www.citymarket.example/api/mode.php?do=shop_all&perpage=20&keywords=" + Uri.encode(keyword) + "&page=" + page;
        boolean showProgress = loading ? false : true;
        // The mode and page are copied into finals so the callback uses the values of this
        // request, even if another refresh or load-more changes the fields before the response
        // arrives.
        final boolean requestRefresh = refresh;
        final int requestPage = page;
        new HttpManager.Builder(context)
                .setShowProgress(showProgress)
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject body) {
                        refreshLayout.setRefreshing(false);
                        ShopListBean shopListBean = new ShopListBean(body);
                        shareBean = shopListBean.getShareBean();
                        if (requestRefresh) {
                            shops.clear();
                        }
                        shops.addAll(shopListBean.getShopBeans());
                        shopAdapter.notifyDataSetChanged();
                        // The third argument is true while more pages remain. For example, page 2
                        // with pagenum 5 gives true, and page 5 with pagenum 5 gives false.
                        int maxPage = shopListBean.getPagenum();
                        finishSwipeRefresh(refreshLayout, shopAdapter, requestPage < maxPage);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Only a load-more raised the page, so only then is it stepped back.
                        if (!refresh) {
                            page--;
                        }
                        // On failure this passes true, the same value used while more pages
                        // remain.
                        finishSwipeRefresh(refreshLayout, shopAdapter, true);
                    }
                })
                .build()
                .execute(url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_countywide_shop;
    }

    @Override
    public void applyToolbarPadding(Boolean append) {
        super.applyToolbarPadding(append);
        // mContext must be set before setupViews, because the layout manager and Glide use it.
        // setupViews must run before loadData, because loadData reads searchInput.
        mContext = this;
        cityId = getIntent().getStringExtra("cityId");
        setupViews();
        loadData();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_btn) {//搜索
            // Shows the swipe spinner directly, because refreshData sets loading and so no
            // progress dialog will appear.
            refreshLayout.setRefreshing(true);
            refreshData();
        } else if (id == R.id.left_btn) {  //分享
            // Does nothing until a response has supplied share data.
            if(shareBean==null)return;
            SharePlatformDialog.showSharePanel(mContext, platform -> {
                new ShareHelper().share(mContext,
                        shareBean.getTitle(),
                        shareBean.getContent(),
                        shareBean.getUrl(),
                        shareBean.getLogo(),
                        platform,
                        new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                // Only a completed share is reported, under the key "quanguo";
                                // errors and cancels are ignored.
                                recordShare();
                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(Platform platform, int i) {

                            }
                        });
            });
        }
    }
}
