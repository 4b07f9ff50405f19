/*
 * Shows a paged list of discount shops for either local or other-region shopping, picked by the
 * int extra "toaction" that start() sets. applyToolbarPadding reads the city and mode, bindViews
 * builds a list whose header holds a fixed category grid and a server-driven link grid, then
 * loadData fetches the first page. One params map is reused by every request. Pull-to-refresh and
 * load-more only adjust the page and refresh flags before calling loadData again. Each response
 * replaces the link grid and share data, and appends coupon rows or replaces them on refresh.
 */
package com.privaro.live.activity.promotion;

import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.privaro.live.R;
import com.privaro.live.activity.catagory.adapter.HomeListAdapter;
import com.privaro.live.activity.catagory.adapter.ShouyeGirdAdapter;
import com.privaro.live.activity.catagory.bean.CuxiaoMapModel;
import com.privaro.live.activity.catagory.bean.HomeGridEntity;
import com.privaro.live.activity.catagory.bean.HomeLikedBean;
import com.privaro.live.activity.catagory.bean.HomeListEntity;
import com.privaro.live.activity.catagory.bean.ShareBean;
import com.privaro.live.activity.promotion.bean.DaiJinQuanBean;
import com.privaro.live.activity.promotion.bean.DaiJinQuanCoupon;
import com.privaro.live.activity.search.SearchableActivity;
import com.privaro.live.adapter.HomeLinkedAdapter;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.bean.CateEntityBean;
import com.privaro.live.util.RecyclerGridManager;

import share.ShareHelper;
import share.SharePlatformDialog;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.ToastUtils;

import http.HttpManager;

import org.json.JSONObject;

import session.UserSession;

public class ShopNewsSeckillActivity extends ABaseActivity {

    private RecyclerView gridView;
    private RecyclerView linkedView;
    private RecyclerView listView;
    private SwipeRefreshLayout refreshLayout;
    private ShouyeGirdAdapter gridAdapter;
    private HomeLinkedAdapter linkedAdapter;
    private HomeListAdapter listAdapter;
    /**
     * Owned by linkedAdapter, which is built on this same list, so loadData edits it in place and
     * then notifies the adapter.
     */
    private List<HomeLikedBean> linkedList = new ArrayList<>();
    private List<HomeGridEntity> gridEntities;
    private List<CateEntityBean> categories;

    /**
     * False for the first request so a progress dialog shows; refresh() and loadNextPage() set it
     * true, so later loads rely on the swipe and load-more indicators.
     */
    private boolean hideLoading;
    /**
     * True for the first load and after refresh(), so the next response replaces listEntries
     * instead of appending to them.
     */
    private boolean isRefresh = true;
    /**
     * One-based page sent as "page"; loadNextPage() raises it before the request and a failed
     * load-more lowers it again.
     */
    private int page = 1;
    private List<HomeListEntity> listEntries = new ArrayList<>();
    private String cityId;
    private String cityIdLong;
    /**
     * The "do" key is written once in bindViews and kept, while loadData overwrites the paging and
     * location keys before each request.
     */
    private Map<String, String> params = new ArrayMap<>();
    /**
     * Null until the first successful response, and replaced by each later one.
     */
    private ShareBean shareBean;
    /**
     * Mode from the "toaction" extra; values other than 0 or 1 leave the title, header text and
     * "do" key unset.
     */
    private int action;

    @Override
    public void applyToolbarPadding(Boolean found) {
        super.applyToolbarPadding(found);
        cityId = UserSession.getInstance().getCityInfo().getCityid();
        cityIdLong = UserSession.getInstance().getCityInfo().getCityidlong();
        // Mode must be read before bindViews, which branches on it, and cityIdLong before
        // loadData, which sends it.
        action = getIntent().getIntExtra("toaction", 0);
        bindViews();
        loadData();

    }

    /**
     * Tapping a coupon row opens the shop page for that coupon's shop id.
     */
    HomeListAdapter.CouponClickListener couponClickListener = new HomeListAdapter.CouponClickListener() {
        @Override
        public void onCouponClick(int position, DaiJinQuanCoupon entity) {
            ShopLeadActivity.start(context, entity.getShopid());
        }
    };

    /**
     * Routes both toolbar views: the search view opens search, and header_back opens the share
     * panel.
     */
    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.shop_list_search:
                    SearchableActivity.start(context, "", true);
                    break;
                case R.id.header_back:
                    if (shareBean != null) {
                        share(shareBean.getTitle(), shareBean.getContent(), shareBean.getUrl(), shareBean.getLogo());
                    } else {
                        ToastUtils.showToast(context, "暂无分享数据");
                    }
                    break;
            }
        }
    };

    /**
     * Opens the platform picker, then shares the given fields to the chosen platform; the result
     * callbacks are empty, so success, error and cancel give no feedback.
     */
    private void share(String title, String content, String url, String logo) {
        SharePlatformDialog.showSharePanel(context, new SharePlatformDialog.OnPlatformSelectedListener() {
            @Override
            public void onPlatformSelected(String platform) {
                ShareHelper shareHelper = new ShareHelper();
                shareHelper.share(context, title, content, url, logo, platform, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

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
    }

    private void bindViews() {
        findViewById(R.id.shop_list_search).setOnClickListener(shareClickListener);
        findViewById(R.id.header_back).setOnClickListener(shareClickListener);
        // Inflated without a parent because the list adapter adds it as a header view further
        // down.
        View header = LayoutInflater.from(context).inflate(R.layout.layout_header_shop_list, null);
        initGridView(header);
        initLinkedView(header);
        TextView txHead = header.findViewById(R.id.shouye_head_title);
        // 0: local shopping, 1: shopping in other regions
        if (action == 0) {
            toolBar.setTitle("本地购物");
            txHead.setText("最新优惠店铺");
            // Picks the server list to query; the category grid is shown only in mode 0.
            params.put("do", "ms_list");
            gridView.setVisibility(View.VISIBLE);
        } else if (action == 1) {
            toolBar.setTitle("异地购物");
            txHead.setText("全国优惠店铺");
            params.put("do", "yidi_list");
            gridView.setVisibility(View.GONE);
        }
        refreshLayout = findViewById(R.id.shop_list_refresh);
        listView = findViewById(R.id.shop_list_activity);
        listView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        listAdapter = new HomeListAdapter(listEntries);
        listView.setAdapter(listAdapter);
        // The header scrolls as the first item of the list, above the coupon rows.
        listAdapter.addHeaderView(header);
        listAdapter.setCouponClickListener(couponClickListener);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // Triggered when the user scrolls to the end; loadNextPage raises the page and appends the
        // results.
        listAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
    }

    /**
     * Built once from getCategories() in the same order, so a grid position also indexes the
     * category list.
     */
    private List<HomeGridEntity> buildGridEntities() {
        if (gridEntities == null) {
            gridEntities = new ArrayList<>();
            for (CateEntityBean entity : getCategories()) {
                gridEntities.add(new HomeGridEntity(entity.getResId(), entity.getCatname(), entity.getCatid()));
            }
        }
        return gridEntities;
    }

    /**
     * Fixed set of twelve categories, each with its id, display name and icon; created lazily and
     * cached.
     */
    private List<CateEntityBean> getCategories() {
        if (categories == null) {
            categories = new ArrayList<>();
            categories.add(new CateEntityBean("7", "餐饮美食", R.mipmap.cycms));
            categories.add(new CateEntityBean("10", "商铺超市", R.mipmap.sczcs));
            categories.add(new CateEntityBean("78", "酒店住宿", R.mipmap.jdzs));
            categories.add(new CateEntityBean("6", "休闲娱乐", R.mipmap.xxyl));
            categories.add(new CateEntityBean("8", "生活服务", R.mipmap.shfw));
            categories.add(new CateEntityBean("9", "旅游出行", R.mipmap.lycx));
            categories.add(new CateEntityBean("173", "丽人美店", R.mipmap.lrmd));
            categories.add(new CateEntityBean("11", "教育培训", R.mipmap.jypx));
            categories.add(new CateEntityBean("153", "房产楼盘", R.mipmap.fclp));
            categories.add(new CateEntityBean("89", "机械设备", R.mipmap.shangye));
            categories.add(new CateEntityBean("12", "装饰装修", R.mipmap.zsbj));
            categories.add(new CateEntityBean("67", "车辆配件", R.mipmap.cljx));
        }

        return categories;
    }

    /**
     * Use this to open the screen; action 0 gives the local list and 1 the other-region list.
     */
    public static void start(Context context, int action) {
        Intent starter = new Intent(context, ShopNewsSeckillActivity.class);
        starter.putExtra("toaction", action);
        context.startActivity(starter);
    }

    private void initGridView(View header) {
        // Four equal columns across the screen, e.g. a 1080 px wide screen gives 270 px items.
        final int itemWidth = (int) (screenWidth / 4.0f);
        gridView = header.findViewById(R.id.shop_list_gridview);
        RecyclerGridManager layoutManager = new RecyclerGridManager(context, 4, RecyclerView.VERTICAL, false);
        // Scrolling is disabled so the grid lays out all its rows and lets the outer list do the
        // scrolling.
        layoutManager.setScrollEnabled(false);
        gridView.setLayoutManager(layoutManager);
        gridAdapter = new ShouyeGirdAdapter(itemWidth, buildGridEntities());
        gridView.setAdapter(gridAdapter);
        gridAdapter.setOnItemClickListener(gridClickListener);
        gridAdapter.setFlag(true);
    }

    ShouyeGirdAdapter.OnItemClickListener gridClickListener = new ShouyeGirdAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Valid because buildGridEntities keeps the same order as getCategories().
            CateEntityBean entity = getCategories().get(position);
            // The category id is passed twice, together with both city ids and the category name.
            CuxiaoMapModel map = new CuxiaoMapModel(cityId, cityIdLong, entity.getCatid(), entity.getCatid(), entity.getCatname());
            PromotionListMainActivity.start(context, map);
        }
    };

    private void initLinkedView(View header) {
        final int itemWidth = (int) (screenWidth / 4.0f);
        linkedView = header.findViewById(R.id.shop_list_linked_gridview);
        RecyclerGridManager layoutManager = new RecyclerGridManager(context, 4, RecyclerView.VERTICAL, false);
        layoutManager.setScrollEnabled(false);
        linkedView.setLayoutManager(layoutManager);
        // Starts empty and is filled by the first response; loadData hides the grid when the
        // server sends no menu.
        linkedAdapter = new HomeLinkedAdapter(itemWidth, linkedList);
        linkedView.setAdapter(linkedAdapter);
    }


    private void loadData() {
        // Twenty items per page; "cityid" takes the long city id and "xy" the session value read
        // at request time.
        params.put("perpage", "20");
        params.put("cityid", cityIdLong);
        params.put("page", page + "");
        params.put("fen", "1");
        params.put("xy", UserSession.getInstance().getXy());

        // Copies taken now because a later refresh or load-more can change isRefresh and page
        // before this response arrives.
        final boolean requestRefresh = isRefresh;
        final int requestPage = page;
        new HttpManager.Builder(context)
                .setParams(params)
                .setShowProgress(!hideLoading)
                .setLoadingMessage("正在加载......")
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        DaiJinQuanBean entities = new DaiJinQuanBean(data);
                        // A refresh response clears old rows; a load-more response keeps them and
                        // appends.
                        if (requestRefresh) {
                            listEntries.clear();
                        }
                        shareBean = entities.getShareBean();
                        // The link grid is replaced on every response, including load-more pages.
                        linkedList.clear();
                        linkedList.addAll(entities.getMenu());
                        if (linkedList.isEmpty()) {
                            linkedView.setVisibility(View.GONE);
                        } else {
                            linkedView.setVisibility(View.VISIBLE);
                            linkedAdapter.notifyDataSetChanged();
                        }
                        for (DaiJinQuanCoupon coupon : entities.getCoupon()) {
                            // Each coupon becomes a list entry of type 2 for the list adapter.
                            listEntries.add(new HomeListEntity(2, coupon));
                        }
                        listAdapter.notifyDataSetChanged();
                        // The last argument is true while the requested page is below the server's
                        // page count, e.g. page 3 of 3 gives false.
                        finishSwipeRefresh(refreshLayout, listAdapter, requestPage < Integer.parseInt(entities.getPagenum()));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Undoes the page increase from loadNextPage, so the next load-more asks
                        // for the same page again, e.g. a failed page 2 sets page back to 1.
                        if (!requestRefresh) {
                            page--;
                        }
                        finishSwipeRefresh(refreshLayout, listAdapter, true);
                    }

                })
                .build().execute("http://www.portal.example/api/mode.php");
    }

    /**
     * Appends the next page without the progress dialog.
     */
    private void loadNextPage() {
        isRefresh = false;
        hideLoading = true;
        page++;
        loadData();
    }

    /**
     * Restarts from page 1, and the response replaces all rows.
     */
    private void refresh() {
        isRefresh = true;
        hideLoading = true;
        page = 1;
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mode;
    }


}
