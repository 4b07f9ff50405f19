/*
 * Shows a paged, pull-to-refresh list of shops for the category and city passed in the "cuxiaomap"
 * argument, with a category dropdown, a search button and a share button. initToolBar must run
 * first: it reads that argument, loads the stored push messages for the category and wires the
 * views. lazyLoad then fetches page 1. Every fetch goes through loadShops, whose callback either
 * replaces shopList or appends to it; the adapter holds that same list. refreshData, loadMoreShops
 * and a dropdown choice only set cateId, pageIndex and the clear flag before calling loadShops.
 */
package com.privaro.live.activity.promotion.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.privaro.live.R;
import com.privaro.live.activity.catagory.adapter.ShopListAdapter;
import com.privaro.live.activity.catagory.bean.CuxiaoMapModel;
import com.privaro.live.activity.catagory.bean.ShareBean;
import com.privaro.live.activity.promotion.ShopLeadActivity;
import com.privaro.live.activity.promotion.bean.ShopBean;
import com.privaro.live.activity.promotion.bean.ShopCateBean;
import com.privaro.live.activity.promotion.bean.ShopListBean;
import com.privaro.live.activity.search.SearchableActivity;
import com.privaro.live.activity.user.bean.UserLoginBean;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.base.ABaseFragment;
import com.privaro.live.database.dao.PushDao;
import com.privaro.live.database.dao.impl.PushDaoImpl;

import app.shop.DropdownPanel;
import app.util.ToastUtils;

import http.HttpManager;

import push.PushMessage;

import share.ShareHelper;
import share.ShareRecorder;
import share.SharePlatformDialog;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import session.UserSession;

import org.json.JSONObject;

public class AllCityShopFragment extends ABaseFragment implements View.OnClickListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ShopListAdapter shopAdapter;
    /**
     * Total page count from the most recent successful response. It is compared with the requested
     * page to tell the adapter whether more pages exist.
     */
    private int pageCount;
    /**
     * Sub-category id sent as the "id" parameter. It starts empty and is set from the dropdown,
     * where the prepended first entry also carries an empty id.
     */
    private String cateId = "";
    private TextView cateTextView;
    /**
     * loadShops reads this when it builds the request: true makes the response replace shopList,
     * false makes it append.
     */
    private boolean clearExisting = true;
    /**
     * Stays false only until the first refresh or load-more. While it is false, loadShops asks
     * HttpManager for a progress dialog, so only the initial load shows one.
     */
    private boolean showLoading = false;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and then followed
     * by notifyDataSetChanged instead of being replaced.
     */
    private List<ShopBean> shopList = new ArrayList<>();
    private List<PushMessage> pushBeans;
    /**
     * Tracks whether catePopup is open; onClick and togglePopup update it alongside each show or
     * hide call.
     */
    private boolean popupShowing;
    private DropdownPanel catePopup;
    private ListView cateListView;
    private View cateAnchorView;
    private View cateToggleView;
    /**
     * The 1-based page to request. loadMoreShops increments it before the request, and onError
     * rolls it back.
     */
    private int pageIndex = 1;
    private List<ShopCateBean> cateList;
    private ShareBean shareBean;
    private CuxiaoMapModel cuxiaoMapModel;
    private String userId;
    /**
     * 商铺Id数据
     */
    private Set<String> shopIds = new HashSet<>();

    /**
     * Created in initToolBar and used to read and remove stored push records of type "shop".
     */
    private PushDao pushDao;

    public static AllCityShopFragment newInstance(Bundle args) {
        AllCityShopFragment fragment = new AllCityShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the userid parameter. Logged-out users and accounts whose iscorp value is "1" send "0";
     * any other logged-in user sends their own user id.
     */
    private void loadUserId() {
        if (UserSession.getInstance().isLogin()) {
            UserLoginBean userLoginBean = UserSession.getInstance().getUserInfo();
            if (userLoginBean.getIscorp().equals("1")) {
                userId = "0";
            } else {
                userId = userLoginBean.getUserid();
            }
        } else {
            userId = "0";
        }
    }

    @Override
    public void initToolBar(Boolean isToMain, View rootView) {
        super.initToolBar(isToMain, rootView);
        // The arguments must hold a CuxiaoMapModel under "cuxiaomap". Its category id, name and
        // city id feed the push lookup, the toolbar title, every request and the opened shop
        // pages.
        cuxiaoMapModel = (CuxiaoMapModel) getArguments().getSerializable("cuxiaomap");
        pushDao = new PushDaoImpl();
        // Push records for this category are loaded before any shops, so the first response can be
        // matched against them in hasPushedShop.
        pushBeans = pushDao.getPushBeans(context, "shop", cuxiaoMapModel.getCatId());
        loadUserId();

        cateAnchorView = rootView.findViewById(R.id.ly_cate_select_popup_content);
        cateToggleView = rootView.findViewById(R.id.flt_cate);
        cateToggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePopup();
            }
        });
        cateListView = rootView.findViewById(R.id.lv_cate_select_popup_list);
        rootView.findViewById(R.id.iv_search).setOnClickListener(this);
        rootView.findViewById(R.id.iv_share).setOnClickListener(this);
        if (toolBar != null) toolBar.setTitle(cuxiaoMapModel.getCatname());
        cateTextView = rootView.findViewById(R.id.tv_cate_show);
        cateTextView.setOnClickListener(this);
        refreshLayout = rootView.findViewById(R.id.pull_refresh_list);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        shopAdapter = new ShopListAdapter(shopList);
        recyclerView.setAdapter(shopAdapter);
        shopAdapter.setOnItemClickListener(itemClickListener);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        shopAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreShops();
            }
        });
    }

    /**
     * Only closes an open popup; when the popup is closed, a tap on this view changes nothing.
     * Opening happens through the category text in onClick.
     */
    private void togglePopup() {
        if (popupShowing) {
            catePopup.hide();
            popupShowing = false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_city_shop;
    }

    /**
     * Removes the tapped shop's push record and reloads pushBeans before opening ShopLeadActivity,
     * so later hasPushedShop checks see the current records.
     */
    ShopListAdapter.OnItemClickListener itemClickListener = new ShopListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ShopBean item) {
            pushDao.removePushBean(context, "shop", item.getShopid());

            pushBeans = pushDao.getPushBeans(context, "shop", cuxiaoMapModel.getCatId());

            Bundle bundle = new Bundle();
            bundle.putString("shopId", item.getShopid());
            bundle.putString("shopName", item.getShopname());
            bundle.putString("statu", item.getStatu());
            bundle.putString("logo", item.getLogo());
            bundle.putString("cityId", cuxiaoMapModel.getCityId_Id());
            Intent intent = new Intent(context, ShopLeadActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * Runs the first fetch with the initial state: page 1, empty cateId, clearing on and the
     * progress dialog on.
     */
    @Override
    public void lazyLoad() {
        super.lazyLoad();
        loadShops();
    }


    /**
     * Builds the dropdown only on the first successful response; later responses leave it and
     * cateList unchanged. An entry named "全部" with an empty id is inserted at index 0 of the list
     * returned by getClassify, which keeps dropdown positions and cateList indices aligned. For
     * example, position 0 selects that entry and position 1 selects the first server category.
     */
    private void initCategoryPopup(ShopListBean shopListBean) {
        if (catePopup == null) {
            catePopup = new DropdownPanel(getActivity(), cateAnchorView, cateListView, cateSelectListener);
            ShopCateBean allCate = new ShopCateBean();
            allCate.setCatname("全部");
            allCate.setId("");
            cateList = shopListBean.getClassify();
            cateList.add(0, allCate);

            List<String> itemList = new ArrayList<>();
            for (ShopCateBean cat : cateList) {
                itemList.add(cat.getCatname());
            }
            catePopup.setItems(itemList);
        }

    }

    /**
     * Maps the chosen position back into cateList, stores that entry's id as the filter and
     * reloads from page 1 with the refresh indicator shown.
     */
    DropdownPanel.ItemClickListener cateSelectListener = new DropdownPanel.ItemClickListener() {
        @Override
        public void onItemClick(int position, String item) {
            ShopCateBean cat = cateList.get(position);
            cateTextView.setText(item);
            cateId = cat.getId();

            refreshLayout.setRefreshing(true);
            refreshData();
        }
    };

    private void loadShops() {

        Map<String, String> params = new HashMap<>(7);
        params.put("do", "shop");
        params.put("city", cuxiaoMapModel.getCityId_Id());
        params.put("pid", cuxiaoMapModel.getCatId());
        params.put("id", cateId);
        params.put("userid", userId);
        params.put("page", pageIndex + "");
        params.put("perpage", "20");

        // The clear flag and the page are copied when the request is built. The callback therefore
        // uses this request's values even if a refresh or load-more changes the fields before the
        // response arrives.
        final boolean requestClear = clearExisting;
        final int requestPage = pageIndex;
        HttpManager.HttpCallback httpCallback = new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                ShopListBean shopListBean = new ShopListBean(jsonObject);
                shareBean = shopListBean.getShareBean();
                initCategoryPopup(shopListBean);

                List<ShopBean> shopBeans = shopListBean.getShopBeans();
                // shopIds collects ids from every loaded page and is never cleared in this class,
                // so it grows across refreshes and category changes.
                for (ShopBean shop : shopBeans) {
                    shopIds.add(shop.getShopid());
                }
                // When no stored push message for this category matches any loaded shop id, all of
                // this category's push records are removed.
                if (!hasPushedShop(shopIds, pushBeans)) {
                    pushDao.removePushBeanCatId(context, "shop", cuxiaoMapModel.getCatId());
                }

                // The third argument to finishSwipeRefresh says whether more pages remain. With
                // pagenum 3, page 2 gives 2 < 3, so more remain; page 3 gives 3 < 3, which is
                // false.
                pageCount = shopListBean.getPagenum();
                if (requestClear) shopList.clear();
                shopList.addAll(shopListBean.getShopBeans());
                shopAdapter.notifyDataSetChanged();
                ((ABaseActivity) context).finishSwipeRefresh(refreshLayout, shopAdapter, requestPage < pageCount);
            }

            @Override
            public void onError(int code, String msg) {
                // A failed load-more steps pageIndex back, so the next load-more asks for the same
                // page again. For example, if page 3 fails, pageIndex returns to 2 and the next
                // attempt requests 3. A failed refresh leaves pageIndex at 1.
                if (!requestClear) {
                    pageIndex--;
                }
                ((ABaseActivity) context).finishSwipeRefresh(refreshLayout, shopAdapter, true);
            }
        };

        // The progress dialog is requested only while showLoading is false, which is during the
        // initial load.
        new HttpManager.Builder(context)
                .setParams(params)
                .setShowProgress(!showLoading)
                .setLoadingMessage("正在加载......")
                .setCallback(httpCallback)
                .build()
                .execute("https://www.shop.example/api/mode.php");
    }

    /**
     * Resets to page 1 and marks the next response to replace the list.
     */
    private void refreshData() {
        clearExisting = true;
        showLoading = true;
        pageIndex = 1;
        loadShops();
    }

    /**
     * Moves to the next page and marks the response to be appended; onError undoes the increment
     * if the request fails.
     */
    private void loadMoreShops() {
        clearExisting = false;
        showLoading = true;
        pageIndex++;
        loadShops();
    }

    /**
     * Returns true as soon as one push message id is found among the loaded shop ids; an empty
     * pushBeans list gives false.
     */
    private boolean hasPushedShop(Set<String> shopIds, List<PushMessage> pushBeans) {
        for (PushMessage pushMessage : pushBeans) {
            if (shopIds.contains(pushMessage.getId())) return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cate_show:
                // The dropdown exists only after the first successful response, so taps before
                // then are ignored.
                if (catePopup == null) return;
                if (popupShowing) {
                    catePopup.hide();
                    popupShowing = false;
                } else {
                    catePopup.show();
                    popupShowing = true;
                }
                break;
            case R.id.iv_search:
                // 搜索商铺
                SearchableActivity.start(context, "", true);
                break;
            case R.id.iv_share:
                // shareBean comes from the latest successful response and stays null until a
                // response supplies share data.
                if (shareBean == null) {
                    ToastUtils.showToast(context, "暂无分享数据，请返回重试");
                    return;
                }

                SharePlatformDialog.showSharePanel(context, new SharePlatformDialog.OnPlatformSelectedListener() {
                    @Override
                    public void onPlatformSelected(String platformName) {
                        new ShareHelper().share(
                                context,
                                shareBean.getTitle(),
                                shareBean.getContent(),
                                shareBean.getUrl(),
                                shareBean.getLogo(),
                                platformName, new PlatformActionListener() {
                                    @Override
                                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                        // Only a completed share is reported; errors and
                                        // cancellations do nothing.
                                        recordShare();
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

    /**
     * Reports a share of type "shop" through ShareRecorder.
     */
    private void recordShare() {
        new ShareRecorder(context).reportShare("shop", false, null);
    }
}
