/*
 * Lists shops near the user in pages of 15. Setup builds the list, hooks swipe-to-refresh and
 * load-more, then starts a location client; the first usable fix stores the position and sends the
 * first search, and later searches reuse it with the chosen radius. refreshData and loadNextPage
 * set pageIndex and isRefreshing before each request, and the response either replaces or extends
 * the shared list backing the adapter. A sheet dialog changes the radius and reloads from the
 * first page, and tapping a row opens the shop screen.
 */
package com.privaro.live.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privaro.live.R;
import com.privaro.live.activity.map.bean.NearSearchCuxiaoBean;
import com.privaro.live.activity.map.bean.NearSearchCuxiaoListBean;
import com.privaro.live.activity.promotion.ShopLeadActivity;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.base.ABaseFragment;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.DialogUtils;
import app.util.ToastUtils;

import http.HttpManager;

import org.json.JSONObject;

import session.UserSession;

public class NearbySearchFragment extends ABaseFragment implements View.OnClickListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * pageIndex is zero-based and starts at 0; pageSize is the page length sent to the server and
     * used by pageCount.
     */
    private int pageIndex,pageSize = 15;
    private NearbyAdapter adapter;
    /**
     * location is null until the first usable fix, then "longitude,latitude"; radius is one of the
     * dialog's values, 1000 by default.
     */
    private String location,radius = "1000";
    private boolean isRefreshing = true;
    /**
     * The adapter is built on this same list, so clearing or appending here and notifying the
     * adapter is how the rows change.
     */
    private List<NearSearchCuxiaoBean> nearSearchList = new ArrayList<>();
    private LocationClient locationClient;

    @Override
    public void initToolBar(Boolean backVisable, View rootView) {
        super.initToolBar(backVisable, rootView);
        progressBar = rootView.findViewById(R.id.progressbar);
        rootView.findViewById(R.id.but).setOnClickListener(this);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new NearbyAdapter(nearSearchList);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(this.rootView);
        adapter.setOnItemClickListener(itemClickListener);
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
        // Locating starts last; no search runs until a fix arrives.
        startLocating();
    }

    private void loadNextPage(){
        // The page is advanced before the request; onError steps it back after a failed load-more
        // so the next attempt asks for the same page.
        pageIndex ++;
        isRefreshing = false;
        requestNearby();
    }

    private void refreshData() {
        pageIndex = 0;
        isRefreshing = true;
        requestNearby();
    }

    private void requestNearby() {
        // Before any fix a refresh or load-more has nothing to search around, so the spinner is
        // stopped and no request is sent.
        if (location == null) {
            refreshLayout.setRefreshing(false);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("act", "search");
        params.put("location", location);
        params.put("do", "");
        params.put("radius", radius);
        params.put("catid", "0");
        params.put("tags", "");
        params.put("page", pageIndex + "");
        params.put("p_size", pageSize + "");
        postRequest("http://www.localmall.example/api/lbs.php", params);
    }

    /**
     * Rounds up: 30 items give 2 pages, 31 give 2 + 1 = 3, and 0 gives 0.
     */
    private int pageCount(int itemCount) {
        if (itemCount % pageSize == 0) {
            return itemCount / pageSize;
        } else {
            return (itemCount / pageSize) + 1;
        }
    }

    /**
     * 启动定位服务
     */
    private void startLocating(){
        locationClient = new LocationClient(context);
        locationClient.setLocOption(UserSession.getInstance().getLocationOption());
        locationClient.registerLocationListener(new NearbyLocationListener());
        locationClient.start();
    }

    private class NearbyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if(bdLocation == null || (bdLocation.getLocType() != BDLocation.TypeGpsLocation
                    && bdLocation.getLocType() != BDLocation.TypeNetWorkLocation
                    && bdLocation.getLocType() != BDLocation.TypeOffLineLocation
                    && bdLocation.getLocType() != BDLocation.TypeCacheLocation)){
                ToastUtils.showToast(context, "定位失败！");
            }else {
                // Only the first good fix triggers the initial load and stops the client.
                if(isFirstLocate){
                    isFirstLocate = false;
                    // The fix is stored longitude first; because the client stops right after,
                    // every later search reuses this one position.
                    location = bdLocation.getLongitude() + "," + bdLocation.getLatitude();
                    requestNearby();
                    locationClient.stop();
                }
            }
        }
    }

    private void postRequest(String URL, Map<String, String> params){
        // Snapshots of the state at send time, so a refresh or load-more started while this one is
        // in flight does not change how its result is applied.
        final boolean requestRefreshing = isRefreshing;
        final int requestPage = pageIndex;
        new HttpManager.Builder(context)
                .setParams(params)
                .setProgressBar(progressBar)
                .setShowProgress(true)
                .setCallback(new HttpManager.EmptyHttpCallback(){
                    @Override
                    public void onSuccess(JSONObject response) {
                        NearSearchCuxiaoListBean searchCuxiaoListBean = new NearSearchCuxiaoListBean(response);
                        // isRefreshing, as it was when this request was sent, decides between
                        // replacing and appending.
                        if (requestRefreshing) {
                            nearSearchList.clear();
                        }
                        nearSearchList.addAll(searchCuxiaoListBean.getContents());
                        adapter.notifyDataSetChanged();
                        ((ABaseActivity)context).finishSwipeRefresh(refreshLayout, adapter, requestPage + 1 < pageCount(Integer.parseInt(searchCuxiaoListBean.getTotal())));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Only a failed load-more rolls pageIndex back; a failed refresh leaves it
                        // at 0.
                        if (!isRefreshing) {
                            pageIndex--;
                        }
                        ((ABaseActivity)context).finishSwipeRefresh(refreshLayout, adapter, true);
                    }
                }).build().execute(URL);
    }


    /**
     * 列表项点击事件监听
     */
    OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
            // i indexes nearSearchList directly, which holds because the adapter shows that same
            // list.
            NearSearchCuxiaoBean item = nearSearchList.get(i);
            Bundle bundle = new Bundle();
            bundle.putString("shopId", item.getShopid());
            bundle.putString("shopName", item.getTitle());
            bundle.putString("statu", "0");
            bundle.putString("logo", item.getImgurl());
            bundle.putString("cityId", item.getCity());
            Intent intent = new Intent(context, ShopLeadActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nearby_search;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but:
                // Choosing an entry replaces radius and reloads from page 0, clearing the current
                // rows when the response arrives.
                final String[] radius_dis = new String[]{"1000", "2000", "3000", "5000"};
                DialogUtils.showSheetDialog(context, radius_dis, new DialogUtils.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        radius = radius_dis[position];
                        refreshData();
                    }
                });
                break;
        }
    }

    boolean isFirstLocate = true;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops locating in case no usable fix came to stop it; locationClient is set in
        // initToolBar, which must run first.
        locationClient.stop();
    }
}
