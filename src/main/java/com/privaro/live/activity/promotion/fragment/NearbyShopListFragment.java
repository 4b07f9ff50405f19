/*
 * Shows promotion shops near the device as a paged list that reloads on swipe and appends on
 * scroll. lazyLoad starts one location request, and the first usable fix stores the device point
 * and loads page 0; later pages and reloads reuse that stored point. refresh and loadMore set page
 * and the refreshing flag before requestShops, and sendRequest captures both so its callback knows
 * whether to replace or extend shops, the list the adapter draws. Picking a radius reloads from
 * page 0, and tapping a row opens the shop page with its id, name, logo and city.
 */
package com.privaro.live.activity.promotion.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.DialogUtils;
import app.util.ToastUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.bean.CuxiaoMapModel;
import com.privaro.live.activity.map.NearbyAdapter;
import com.privaro.live.activity.map.bean.NearSearchCuxiaoBean;
import com.privaro.live.activity.map.bean.NearSearchCuxiaoListBean;
import com.privaro.live.activity.promotion.ShopLeadActivity;
import com.privaro.live.activity.search.SearchableActivity;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.base.ABaseFragment;

import http.HttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import session.UserSession;

/**
 * 店家推广 附近列表（促销）
 */
public class NearbyShopListFragment extends ABaseFragment implements View.OnClickListener {
    /**
     * Toolbar title, taken from the model's category name in initToolBar or from a fixed fallback
     * when that is null.
     */
    private String catName;
    private String catId;
    private LocationClient locationClient;
    private SwipeRefreshLayout refreshLayout;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private NearbyAdapter adapter;
    /**
     * Set once, from the first usable fix, as longitude then latitude; every page and every reload
     * uses this same point.
     */
    private String location;
    private CuxiaoMapModel model;
    private int pageSize = 10;
    private int page;
    /**
     * True for a page-0 reload and false for a next page; sendRequest copies it when the request
     * goes out.
     */
    private boolean refreshing;
    /**
     * Lets only the first usable fix start a load; later fixes change nothing.
     */
    boolean firstLocate = true;
    /**
     * Sent as the radius parameter; replaced by the sheet dialog choice in onClick.
     */
    private String radius = "1000";
    /**
     * Backing list of the adapter; cleared by page-0 results and appended to by next-page results.
     */
    private List<NearSearchCuxiaoBean> shops = new ArrayList<>();

    public static NearbyShopListFragment newInstance(Bundle bundle) {
        NearbyShopListFragment fragment = new NearbyShopListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Every value goes out as a string. page is zero-based and p_size is always pageSize. location
     * is null until the first fix arrives, and nothing is sent before that.
     */
    private void requestShops() {
        if (location == null) {
            // No request goes out, so no callback would end a swipe spinner; it is stopped here
            // instead.
            refreshLayout.setRefreshing(false);
            return;
        }
        Map params = new HashMap<String, String>();
        params.put("act", "search");
        params.put("location", location);
        params.put("do", "");
        params.put("radius", radius);
        params.put("catid", catId);
        params.put("tags", "");
        params.put("page", page+"");
        params.put("p_size", pageSize+"");
        sendRequest("http://www.localshops.example/api/lbs.php", params);
    }

    private void refresh() {
        refreshing = true;
        // Pages are zero-based, so a reload always asks for the first page.
        page = 0;
        requestShops();
    }

    private void loadMore() {
        refreshing = false;
        // Advanced before the request goes out; onError steps it back if this page fails, so the
        // next scroll asks for the same page again.
        page++;
        requestShops();
    }

    private int pageCount(int total){
        // Ceiling division: total 25 with pageSize 10 gives 25 % 10 = 5, so 2 + 1 = 3 pages; total
        // 20 gives exactly 2, and total 0 gives 0.
        int count = total % pageSize == 0 ? total / pageSize : (total / pageSize) + 1;
        return count;
    }

    private void startLocation() {
        locationClient = new LocationClient(context);
        // The location options come from the user session, the same call the map fragment uses.
        locationClient.setLocOption(UserSession.getInstance().getLocationOption());
        locationClient.registerLocationListener(new LocationReceiver());
        locationClient.start();
    }

    private void sendRequest(String url, Map<String, String> params) {
        // Copied now because the fields can change, for example through another swipe or scroll,
        // before this response arrives.
        final boolean requestRefreshing = refreshing;
        final int requestPage = page;
        new HttpManager.Builder(context)
                .setParams(params)
                .setShowProgress(true)
                .setProgressBar(progressBar)
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        NearSearchCuxiaoListBean resultList = new NearSearchCuxiaoListBean(result);
                        if (requestRefreshing) {
                            // Only a page-0 reload drops the old rows; next-page results are added
                            // after them.
                            shops.clear();
                        }
                        shops.addAll(resultList.getContents());
                        // The finishSwipeRefresh call after this gets whether more pages remain:
                        // with total 25, pages 0 and 1 pass true (1 < 3, 2 < 3) and page 2 passes
                        // false (3 < 3 fails).
                        adapter.notifyDataSetChanged();
                        ((ABaseActivity) context).finishSwipeRefresh(refreshLayout, adapter, (requestPage + 1) < pageCount(Integer.parseInt(resultList.getTotal())));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A failed next page is taken back so page again names the last loaded
                        // page; a failed reload leaves page at 0, and more pages are then reported
                        // as available.
                        if (!requestRefreshing) {
                            page--;
                        }
                        ((ABaseActivity) context).finishSwipeRefresh(refreshLayout, adapter, true);
                    }
                }).build().execute(url);
    }
    public @Override
    void initToolBar(Boolean header, View header1) {
        super.initToolBar(header, header1);
        // The arguments must hold a CuxiaoMapModel under "cuxiaomap"; without it model is null and
        // the next line throws.
        model = (CuxiaoMapModel) getArguments().getSerializable("cuxiaomap");
        if(model.getCatname() != null){
            catName =model.getCatname();
        }
        else{
            catName = "附近";
        }
        catId = model.getCatId();
        if (toolBar != null) {
            toolBar.setTitle(catName);
        }
        header1.findViewById(R.id.cx_cityname).setOnClickListener(this);
        header1.findViewById(R.id.cx_select).setOnClickListener(this);
        refreshLayout = header1.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) header1.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given the shops list itself, so sendRequest changes rows by editing shops
        // and calling notifyDataSetChanged.
        adapter = new NearbyAdapter(shops);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setEmptyView(rootView);
        progressBar = header1.findViewById(R.id.progress_bar);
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


    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Location starts only when the fragment is lazily loaded, so nothing is fetched before
        // that.
        startLocation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nearby_shops;
    }

    OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            // position indexes shops directly because the adapter draws that same list.
            NearSearchCuxiaoBean bean = shops.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("shopId", bean.getShopid());
            bundle.putString("shopName", bean.getTitle());
            bundle.putString("statu", "0");
            bundle.putString("logo", bean.getImgurl());
            bundle.putString("cityId", bean.getCity());
            Intent intent = new Intent(context, ShopLeadActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.cx_cityname) {
            // Opens search with an empty query string.
            SearchableActivity.start(context, "", true);
        } else if (viewId == R.id.cx_select) {
            final String[] radiusOptions = new String[]{"1000", "2000", "3000", "5000"};
            DialogUtils.showSheetDialog(context, radiusOptions, new DialogUtils.ItemSelectListener() {
                @Override
                public void onItemSelected(int position) {
                    // The chosen radius applies to this reload and to every later page.
                    radius = radiusOptions[position];
                    refresh();
                }
            });
        }
    }

    private class LocationReceiver extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Only GPS, network, offline and cache fixes count; null or any other type shows a
            // failure toast and leaves the client running, so a later fix can still arrive.
            if (bdLocation == null || !(bdLocation.getLocType() == BDLocation.TypeGpsLocation
                    || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation
                    || bdLocation.getLocType() == BDLocation.TypeOffLineLocation
                    || bdLocation.getLocType() == BDLocation.TypeCacheLocation)) {
                ToastUtils.showToast(context, "定位失败！");
            } else {
                if (firstLocate) {
                    firstLocate = false;
                    location = bdLocation.getLongitude() + "," + bdLocation.getLatitude();
                    // Same setup as refresh(): marks a page-0 reload so the first results replace
                    // the list.
                    refreshing = true;
                    page = 0;
                    requestShops();
                }
                if (locationClient != null) {
                    // One usable fix is enough, so updates stop here.
                    locationClient.stop();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers the case where no usable fix arrived and the client is still running.
        if (locationClient != null) {
            locationClient.stop();
        }
    }
}
