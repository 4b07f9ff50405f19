/*
 * Shows a paged list of promotion items for the user's city, topped by a fixed four-column grid of
 * twelve shop categories, with pull-to-refresh, load-more and a share button. applyToolbarPadding
 * is the entry point: it reads the city ids, binds the views and loads page 1. refreshData and
 * loadNextPage only adjust the shared fields isRefresh, silentLoad and page before calling
 * loadData. The loadData callback either replaces or extends shopSeckillList and tells
 * finishSwipeRefresh whether more pages remain. Each successful response also replaces shareBean,
 * which the share button reads.
 */
package com.privaro.live.activity.promotion;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.adapter.ShouyeGirdAdapter;
import com.privaro.live.activity.catagory.bean.CuxiaoMapModel;
import com.privaro.live.activity.catagory.bean.HomeGridEntity;
import com.privaro.live.activity.catagory.bean.ShareBean;
import com.privaro.live.activity.search.SearchableActivity;
import com.privaro.live.adapter.ShopSeckillAdapter;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.bean.CateEntityBean;
import com.privaro.live.bean.ShopSeckillListBean;
import com.privaro.live.util.RecyclerGridManager;
import com.privaro.live.util.ToastUtils;

import share.ShareHelper;
import share.SharePlatformDialog;

import http.HttpManager;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import session.UserSession;

/**
 * 优惠促销
 */

public class ShopSeckillListActivity extends ABaseActivity {
    private RecyclerView recyclerView;
    private ShopSeckillAdapter adapter;

    private List<ShopSeckillListBean.ShopSeckillBean> shopSeckillList = new ArrayList<>();

    /**
     * Decides whether the next response replaces the list (true) or is appended to it (false); it
     * starts true so the first load fills an empty list.
     */
    private boolean isRefresh = true;

    /**
     * 1-based number of the most recently requested page; loadNextPage raises it before the
     * request and a failed load-more lowers it again.
     */
    private int page = 1;

    /**
     * Captured once at setup and used only by the category click; loadData reads the long city id
     * from the session on every request instead.
     */
    private String cityId, cityIdLong;

    /**
     * Starts false, so only the very first loadData shows the progress dialog; refreshData and
     * loadNextPage set it true and nothing resets it.
     */
    private boolean silentLoad;

    private SwipeRefreshLayout refreshLayout;
    /**
     * Null until the first successful response; while it is null the share button shows a toast
     * instead of the share panel.
     */
    private ShareBean shareBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_mankuai_list;
    }


    /**
     * Serves as the screen's setup hook. bindViews must run before loadData because the response
     * callback writes into the adapter and refresh layout that bindViews creates.
     */
    @Override
    public void applyToolbarPadding(Boolean isTransparencyColor) {
        super.applyToolbarPadding(isTransparencyColor);

        cityId = UserSession.getInstance().getCityInfo().getCityid();
        cityIdLong = UserSession.getInstance().getCityInfo().getCityidlong();

        bindViews();
        loadData();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.search_btn:
                    SearchableActivity.start(context, "", true);
                    break;
                case R.id.btn_share:
                    if (shareBean != null) {
                        share(shareBean.getTitle(), shareBean.getContent(), shareBean.getUrl(), shareBean.getLogo());
                    } else {
                        ToastUtils.showToast("暂无分享数据");
                    }
                    break;
            }
        }
    };

    /**
     * Opens the platform picker first; the share with the given title, content, url and logo
     * starts only after the user picks a platform.
     */
    private void share(String title, String content, String url, String logo) {
        SharePlatformDialog.showSharePanel(context, new SharePlatformDialog.OnPlatformSelectedListener() {
            @Override
            public void onPlatformSelected(String platformName) {
                // Completion, error and cancel callbacks are all left empty, so the outcome of the
                // share is not reported on this screen.
                new ShareHelper().share(context, title, content, url, logo, platformName, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {

                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int action) {

                    }
                });
            }
        });
    }

    private void bindViews() {
        findViewById(R.id.search_btn).setOnClickListener(clickListener);
        findViewById(R.id.btn_share).setOnClickListener(clickListener);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // 创建布局管理
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ShopSeckillAdapter(shopSeckillList);
        recyclerView.setAdapter(adapter);

        View inflate = LayoutInflater.from(context).inflate(R.layout.head_layout_category, null);
        initCategoryGrid(inflate);
        adapter.addHeaderView(inflate);

        adapter.setHeaderWithEmptyEnable(true);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShopCuxiaoDetailActivity.start(context, shopSeckillList.get(position).getId());
            }
        });


        // Pull-to-refresh restarts from page 1; reaching the end of the list asks for the next
        // page.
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

    }

    /**
     * Looks up the tapped category by position in a freshly built getCategories list, which
     * matches because getGridItems builds the grid in that same order.
     */
    ShouyeGirdAdapter.OnItemClickListener categoryClickListener = new ShouyeGirdAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            CateEntityBean category = getCategories().get(position);
            // The category id is passed for both id arguments of the model, along with the city
            // ids captured at setup.
            CuxiaoMapModel cuxiaoMapModel = new CuxiaoMapModel(cityId, cityIdLong,
                    category.getCatid(), category.getCatid(), category.getCatname());
            PromotionListMainActivity.start(context, cuxiaoMapModel);
        }
    };

    private List<HomeGridEntity> gridItems;

    private List<HomeGridEntity> getGridItems() {
        if (gridItems == null) {

            gridItems = new ArrayList<>();
            List<CateEntityBean> categories = getCategories();
            for (CateEntityBean category : categories) {
                gridItems.add(new HomeGridEntity(category.getResId(), category.getCatname(), category.getCatid()));
            }
        }
        return gridItems;
    }

    /**
     * Builds a new list on every call: twelve fixed categories, each with an id, a display name
     * and an icon resource; their order defines the grid positions.
     */
    private List<CateEntityBean> getCategories() {
        List<CateEntityBean> categories = new ArrayList<>();
        categories.add(new CateEntityBean("7", "餐饮美食", R.mipmap.ic_shop_type_fooder));
        categories.add(new CateEntityBean("10", "商铺超市", R.mipmap.ic_shop_type_chaoshi));
        categories.add(new CateEntityBean("78", "酒店住宿", R.mipmap.ic_shop_type_jiudian));
        categories.add(new CateEntityBean("6", "休闲娱乐", R.mipmap.ic_shop_type_xiuxian));
        categories.add(new CateEntityBean("8", "生活服务", R.mipmap.ic_shop_type_farm));
        categories.add(new CateEntityBean("9", "旅游出行", R.mipmap.ic_shop_type_travel));
        categories.add(new CateEntityBean("173", "丽人美店", R.mipmap.ic_shop_type_beaut));
        categories.add(new CateEntityBean("11", "教育培训", R.mipmap.ic_shop_type_edu));
        categories.add(new CateEntityBean("153", "房产楼盘", R.mipmap.ic_shop_house));
        categories.add(new CateEntityBean("89", "机械设备", R.mipmap.ic_shop_machine));
        categories.add(new CateEntityBean("12", "装饰装修", R.mipmap.ic_shop_goods));
        categories.add(new CateEntityBean("67", "车辆配件", R.mipmap.ic_shop_car));
        return categories;
    }

    /**
     * Switches to append mode and requests the following page, e.g. from page 2 to page 3, without
     * a progress dialog.
     */
    private void loadNextPage() {
        isRefresh = false;
        silentLoad = true;
        page++;
        loadData();
    }

    private void refreshData() {
        isRefresh = true;
        silentLoad = true;
        page = 1;
        loadData();
    }

    private void initCategoryGrid(View view) {
        // Each cell is a quarter of the screen width, e.g. 1080 px gives 270 px cells, matching
        // the 4 spans below; twelve categories fill three rows.
        int gridItemWidth = (int) (screenWidth / 4f);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(2131297108);
        RecyclerGridManager layoutManager = new RecyclerGridManager(context, 4, GridLayoutManager.VERTICAL, false);
        layoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        ShouyeGirdAdapter categoryApdapter = new ShouyeGirdAdapter(gridItemWidth, getGridItems());
        recyclerView.setAdapter(categoryApdapter);
        categoryApdapter.setOnItemClickListener(categoryClickListener);
        categoryApdapter.setFlag(true);
    }

    private void loadData() {
        final Map<String, String> params = new HashMap<>();
        params.put("do", "mslist");
        params.put("page", page + "");
        params.put("city", UserSession.getInstance().getCityInfo().getCityidlong());

        // The flags are copied into finals so the callback acts on the values of this request,
        // even if a refresh or load-more changes the fields before it returns.
        final boolean requestRefresh = isRefresh;
        final int requestPage = page;
        new HttpManager.Builder(context)
                .setParams(params)
                .setShowProgress(!silentLoad)
                .setLoadingText("正在加载......")
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {

                        shareBean = new ShareBean(jsonObject.optJSONObject("fenxiang"));
                        ShopSeckillListBean shopSeckillListBean = new Gson().fromJson(jsonObject.toString(), ShopSeckillListBean.class);
                        // A refresh clears the old items only once the new page has arrived, so a
                        // failed refresh leaves the existing list in place.
                        if (requestRefresh) {
                            shopSeckillList.clear();
                        }

                        shopSeckillList.addAll(shopSeckillListBean.getList());
                        adapter.notifyDataSetChanged();

                        // The last argument is whether the requested page is below pagenum, e.g.
                        // page 2 of "3" gives true and page 3 gives false; a non-numeric pagenum
                        // makes parseInt throw.
                        finishSwipeRefresh(refreshLayout, adapter, requestPage < Integer.parseInt(shopSeckillListBean.getPagenum()));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Only a failed load-more rolls page back, e.g. a failed request for page
                        // 3 leaves page at 2 so the next load-more asks for 3 again; a failed
                        // refresh keeps page at 1.
                        if (!requestRefresh) {
                            page--;
                        }
                        finishSwipeRefresh(refreshLayout, adapter, true);
                    }
                }).build().execute("http://www.service.example/api/mode.php");
    }
}
