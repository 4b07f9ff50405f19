/*
 * Shows a paged, pull-to-refresh list of search results near the device's position for one
 * category. lazyLoad starts the location client, and the first usable fix stores the position as
 * "longitude,latitude" and asks for page 1. Refresh, load-more and radius selection all go through
 * requestList, which fills the shared requestParams map from the fragment's fields and hands it to
 * postRequest. postRequest records the refresh flag and page at send time, so the response either
 * replaces or extends items and tells the host activity whether more pages remain. initToolBar
 * creates the adapter and refresh layout that the response callback uses, so it has to have run
 * before the first response arrives.
 */
package com.privaro.live.activity.catagory.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.InfoDetailActivity;
import com.privaro.live.activity.catagory.bean.InfoMapModel;
import com.privaro.live.activity.catagory.bean.NearSearchInfoBean;
import com.privaro.live.activity.catagory.bean.NearSearchInfoListBean;
import com.privaro.live.activity.search.SearchableActivity;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.base.ABaseFragment;
import com.privaro.live.util.ImageLoaderBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import http.HttpManager;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.ToastUtils;

import session.UserSession;

import org.json.JSONObject;

/*
* 附近。
* */
public class NearbyInfoListFragment extends ABaseFragment implements View.OnClickListener {
    private String cityId;
    private String catId;
    private String catName;
    private String modId = null;
    private InfoMapModel mapModel;
    /**
     * Sent as the radius parameter; starts at 1000 and is replaced by the entry picked in the
     * radius sheet.
     */
    private String radius = "1000";
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private int pageSize = 10;
    /**
     * One-based page number: refresh and radius selection reset it to 1, loadMore increments it,
     * and a failed load-more steps it back.
     */
    private int page;
    /**
     * Decides whether a response replaces the list (true) or is appended to it (false).
     */
    private boolean isRefreshing = true;
    private boolean isLoading;
    private NearbyAdapter2 adapter = null;
    /**
     * Backing list shared with the adapter; it is cleared only when a refresh response arrives.
     */
    private List<NearSearchInfoBean> items = new ArrayList<>();
    /**
     * One map reused for every request; requestList overwrites each key, so values from an earlier
     * request never linger.
     */
    private Map<String, String> requestParams = new HashMap<>();
    private boolean firstLocate = true;
    private LocationClient locationClient;
    /**
     * Empty until the first accepted location fix fills it in as "longitude,latitude".
     */
    private String location = "";

    /**
     * Rebuilds every parameter from the current fields, so callers only need to set page, radius
     * and the flags before calling; page and page size are sent as decimal strings.
     */
    private void requestList() {
        requestParams.put("act", "search");
        requestParams.put("location", location);
        requestParams.put("", "");
        requestParams.put("isuser", "");
        requestParams.put("catid", catId);
        requestParams.put("radius", radius);
        requestParams.put("tags", "");
        requestParams.put("page", page + "");
        requestParams.put("p_size", pageSize + "");
        requestParams.put("usertype", UserSession.getInstance().getUserType() + "");
        postRequest("", requestParams);
    }

    /**
     * The bundle must carry an InfoMapModel under "infomapmodel", because initToolBar reads it
     * from the arguments.
     */
    public static NearbyInfoListFragment newInstance(Bundle bundle) {
        NearbyInfoListFragment fragment = new NearbyInfoListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Starts the detail screen for a tapped row and passes the row's info id and category id as
     * extras.
     */
    private void openDetail(NearSearchInfoBean bean) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // 信息id
        bundle.putString("", bean.getInfoid());
        // 信息Catid
        bundle.putString("", bean.getCatid());
        intent.putExtras(bundle);
        intent.setClass(context, InfoDetailActivity.class);
        startActivity(intent);
    }

    private void refresh() {
        isRefreshing = true;
        isLoading = true;
        page = 1;
        requestList();
    }

    /**
     * The page is incremented before the request goes out; if the request fails, onError steps it
     * back so the next attempt asks for the same page.
     */
    private void loadMore() {
        isLoading = true;
        isRefreshing = false;
        page++;
        requestList();
    }

    /**
     * The registered LocationReceiver stops the client after the first accepted fix; onDestroy
     * also stops it.
     */
    private void startLocation() {
        locationClient = new LocationClient(context);
        LocationClientOption option = UserSession.getInstance().getLocationOption();
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new LocationReceiver());
        locationClient.start();
    }

    /**
     * Ceiling division: a total of 25 with a page size of 10 gives 2 + 1 = 3 pages, a total of 20
     * gives 2, and a total of 0 gives 0.
     */
    private int calcPageCount(int total) {
        return total % pageSize == 0 ? total / pageSize
                : total / pageSize + 1;
    }

    private void postRequest(String url, Map<String, String> params) {
        // The refresh flag and page are copied at send time, because a later refresh or load-more
        // can change the fields before this callback runs.
        final boolean requestRefreshing = isRefreshing;
        final int requestPage = page;
        new HttpManager
                .Builder(context)
                .setParams(params)
                .setShowProgress(true)
                .setLoadingText("")
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject obj) {
                        NearSearchInfoListBean listBean = new NearSearchInfoListBean(obj);
                        // The total is parsed as an int, so a non-numeric total throws
                        // NumberFormatException here, before the list is touched.
                        int total = Integer.parseInt(listBean.getTotal());
                        // On a refresh the old rows are dropped so the first page replaces them;
                        // on a load-more the new rows are appended.
                        if (requestRefreshing) {
                            items.clear();
                        }
                        items.addAll(listBean.getContents());
                        adapter.notifyDataSetChanged();
                        // 还有下一页时保留加载更多
                        ((ABaseActivity) context).finishSwipeRefresh(refreshLayout, adapter,
                                requestPage < calcPageCount(total));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Undoes the page increment of a failed load-more. Passing true keeps
                        // load-more available so the user can retry.
                        if (!isRefreshing) {
                            page--;
                        }
                        ((ABaseActivity) context).finishSwipeRefresh(refreshLayout, adapter, true);
                    }
                }).build().execute(url);
    }

    /**
     * Binds one row per result. Implementing LoadMoreModule gives the adapter the
     * getLoadMoreModule that initToolBar uses to hook up paging.
     */
    private class NearbyAdapter2 extends BaseQuickAdapter<NearSearchInfoBean, BaseViewHolder> implements
            LoadMoreModule {

        public NearbyAdapter2(List<NearSearchInfoBean> list) {
            super(R.layout.item_near, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, NearSearchInfoBean item) {
            ImageView iv_thumb = helper.getView(R.id.iv_thumb);

            TextView tv_title = helper.getView(R.id.tv_title);
            TextView tv_num = helper.getView(R.id.tv_tel);
            TextView tv_time = helper.getView(R.id.tv_times);
            ImageView iv_tel = helper.getView(R.id.iv_tel);

            iv_tel.setVisibility(View.VISIBLE);
            tv_num.setVisibility(View.VISIBLE);

            // The thumbnail is hidden when there is no image URL, and loaded with a placeholder
            // when there is one.
            if (TextUtils.isEmpty(item.getImgurl())) {
                iv_thumb.setVisibility(View.GONE);
            } else {
                iv_thumb.setVisibility(View.VISIBLE);
                ImageLoaderBuilder.create(context, item.getImgurl())
                        .placeholder(R.mipmap.ic_load_default)
                        .into(iv_thumb);
            }

            iv_tel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The phone number is trimmed and passed on only when it is exactly 11
                    // characters long; taps on any other number do nothing.
                    String num = item.getTel().trim();
                    if (num.length() == 11) {
                        requestCallPhone(num, false);
                    }

                }
            });
            tv_title.setText(item.getTitle());
            tv_num.setText(item.getTel());
            // The creation time is shown through AppUtils.formatTime instead of raw.
            tv_time.setText(AppUtils.formatTime(item.getCreate_time()));

            helper.getView(R.id.root).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    openDetail(item);
                }
            });
        }

        /**
         * Supplies the module instance behind getLoadMoreModule.
         */
        @NonNull
        @Override
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }
    }

    @Override
    public void initToolBar(Boolean hasBack, View contentView) {
        super.initToolBar(hasBack, contentView);
        // The arguments must hold an InfoMapModel under "infomapmodel"; without it the getters
        // below throw.
        mapModel = (InfoMapModel) getArguments().getSerializable("infomapmodel");
        cityId = mapModel.getCityid();
        catId = mapModel.getCatid();
        catName = mapModel.getCatname();
        modId = mapModel.getModid();

        contentView.findViewById(R.id.selecte_radius).setOnClickListener(this);
        contentView.findViewById(R.id.actionbar_search).setOnClickListener(this);
        if (toolBar != null) {
            toolBar.setTitle(catName);
        }

        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        recyclerView = contentView.findViewById(R.id.rv_near);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The adapter wraps the same items list that postRequest fills, so notifyDataSetChanged
        // alone is enough to show new rows.
        adapter = new NearbyAdapter2(items);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(rootView);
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
    protected int getLayoutId() {
        return R.layout.fragment_nearby_list;
    }

    /**
     * The list loads only after location starts and a usable fix arrives, not when the view is
     * first built.
     */
    @Override
    public void lazyLoad() {
        super.lazyLoad();
        startLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selecte_radius: {
                final String[] radiusOptions = new String[]{"", "", "",
                        ""};
                DialogUtils.showSheetDialog(context, radiusOptions,
                        new DialogUtils.ItemSelectListener() {
                            @Override
                            public void onItemSelected(int position) {

                                // The chosen entry becomes the radius; page 1 and isRefreshing
                                // true make the response replace the current list.
                                radius = radiusOptions[position];
                                page = 1;
                                isLoading = false;
                                isRefreshing = true;
                                requestList();
                            }
                        });
            }
            break;
            case R.id.actionbar_search: {
                SearchableActivity.start(context, catId, false);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopped only if it was created, because lazyLoad may never have run.
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * Accepts GPS, network, offline and cached fixes. A null location or any other type shows a
     * toast and leaves the client running so it can try again.
     */
    private class LocationReceiver extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
                    && location.getLocType() != BDLocation.TypeNetWorkLocation
                    && location.getLocType() != BDLocation.TypeOffLineLocation
                    && location.getLocType() != BDLocation.TypeCacheLocation)) {

                ToastUtils.showToast(context, "");
            } else {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                // Only the first accepted fix triggers a load, and the client is stopped after any
                // accepted fix.
                if (firstLocate) {
                    firstLocate = false;
                    // Longitude comes first, for example "116.4,39.9", which is the format the
                    // location parameter is sent in.
                    NearbyInfoListFragment.this.location = longitude + "," + latitude;
                    page = 1;
                    isLoading = false;
                    isRefreshing = true;
                    requestList();
                }
                locationClient.stop();
            }

        }
    }
}
