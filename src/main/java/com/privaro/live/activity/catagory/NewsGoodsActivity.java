/*
 * Shows a searchable, category-filtered, paged list of goods for the current city, choosing the
 * API action from the activity type passed to start. applyToolbarPadding wires the views, quietly
 * prefetches share data and runs the first load; every load goes through loadData, whose first
 * successful response also builds the category dropdown once. Search, a category choice and
 * pull-to-refresh all restart at page 1 through refresh, while load-more goes through
 * loadNextPage. Share data and categories are cached in fields, and menuOpen tracks whether the
 * dropdown is showing so other clicks can close it.
 */
package com.privaro.live.activity.catagory;

import http.HttpManager;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.adapter.NewsGoodsAdaper;
import com.privaro.live.activity.catagory.bean.NewsGoodsListBean;
import com.privaro.live.activity.catagory.bean.ShareBean;
import com.privaro.live.activity.promotion.bean.ShopCateBean;
import com.privaro.live.base.ABaseActivity;

import session.UserSession;

import share.ShareHelper;
import share.SharePlatformDialog;

import app.shop.DropdownPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NewsGoodsActivity extends ABaseActivity {

    private EditText searchInput;
    private TextView filterView;
    private View emptyView;
    /**
     * reset makes the next response replace the list and re-read the keyword; refreshing hides the
     * progress dialog and stays true once any refresh or page load has run.
     */
    private boolean reset = true, refreshing;
    /**
     * type 1 selects the techan actions, any other value the newspro actions.
     */
    private int page = 1, type;
    private NewsGoodsAdaper adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private List<NewsGoodsListBean.NewsGoodsBean> goods = new ArrayList<>();
    /**
     * An empty id is also what the prepended all-categories entry carries, so the first load sends
     * an empty pid.
     */
    private String cityId, categoryId = "";//分类id
    private String keyword;
    /**
     * Cached after the first successful share request so later share taps skip the network.
     */
    private ShareBean shareInfo;
    private DropdownPanel popupMenu;
    private boolean menuOpen;
    private List<ShopCateBean> categories;
    private ListView listView;
    private View closeButton;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any click except the filter toggle closes an open dropdown first.
            if (v.getId() != R.id.filter_view) hideMenu();
            switch (v.getId()) {
                case R.id.cbt_right://分享
                    if (shareInfo == null) {
                        loadShareInfo(1);
                    } else {
                        share(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getUrl(), shareInfo.getLogo());
                    }
                    break;
                case R.id.btn_search:
                    refreshLayout.setRefreshing(true);
                    refresh();
                    break;

                case R.id.view_close:
                    hideMenu();
                    break;

                case R.id.filter_view:
                    // The dropdown exists only after the first successful list load, so the toggle
                    // does nothing until then.
                    if (popupMenu == null) return;
                    if (menuOpen) {
                        popupMenu.hide();
                        menuOpen = false;
                    } else {
                        popupMenu.show();
                        menuOpen = true;
                    }

                    break;
            }
        }
    };

    DropdownPanel.ItemClickListener categoryListener = new DropdownPanel.ItemClickListener() {
        @Override
        public void onItemClick(int index, String text) {
            // index lines up with categories because setupCategories built the text list from it
            // in the same order, with the all entry at 0.
            ShopCateBean category = categories.get(index);
            filterView.setText(text);
            categoryId = category.getId();
            refreshLayout.setRefreshing(true);
            refresh();
        }
    };

    public static void start(Context context, String titlename, int type) {
        Intent intent = new Intent(context, NewsGoodsActivity.class);
        intent.putExtra("activitytype", type);
        intent.putExtra("titlename", titlename);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_news;
    }

    private void hideMenu() {
        if (menuOpen) {
            popupMenu.hide();
            menuOpen = false;
        }
    }

    private void setupCategories(NewsGoodsListBean data) {
        // Runs on every successful load but builds the panel only once, so the categories come
        // from the first response.
        if (popupMenu == null) {
            popupMenu = new DropdownPanel(context, emptyView, listView, categoryListener);
            popupMenu.setAnchor(closeButton);
            ShopCateBean allCategory = new ShopCateBean();
            allCategory.setCatname("全部");
            allCategory.setId("");
            categories = data.getClassify();
            // Example: a response with categories A and B yields entries all, A, B; picking index
            // 2 sets categoryId to B's id.
            categories.add(0, allCategory);
            List<String> datas = new ArrayList<>();
            for (ShopCateBean cate : categories) {
                datas.add(cate.getCatname());
            }
            popupMenu.setItems(datas);
        }
    }

    private void share(String title, String des, String url, String icon) {

        SharePlatformDialog.showSharePanel(context, new SharePlatformDialog.OnPlatformSelectedListener() {
            @Override
            public void onPlatformSelected(String platform) {
                // The share result callbacks are empty, so completion, errors and cancellation
                // give the user no feedback.
                new ShareHelper().share(context, title, des, url, icon, platform, new PlatformActionListener() {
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

    /**
     * share 1 means a user tap, which shows progress and opens the share panel on success; 0 only
     * fills the cache.
     */
    private void loadShareInfo(final int share) {
        String url;
        if (type == 1) {//新特产
            url = "http://www.goods-portal.example/api/mode.php?do=techan_share&cityid=" + cityId;
        } else {//新商品
            url = "http://www.goods-portal.example/api/mode.php?do=newspro_share&cityid=" + cityId;
        }
        new HttpManager.Builder(context)
                .setShowProgress(share == 1)
                .setUrl("")
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        shareInfo = new ShareBean(response);
                        if (share == 1) {
                            share(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getUrl(), shareInfo.getLogo());
                        }
                    }
                })
                .build()
                .execute(url);
    }

    private void loadData() {
        if (reset) {
            // The keyword is read only on a reset, so later pages keep the search term that
            // started the list even if the input has changed.
            keyword = searchInput.getText().toString().trim();
        }
        Map<String, String> params = new HashMap<>();
        if (type == 1) {//新特产
            params.put("do", "techanpro");
        } else {//新商品
            params.put("do", "newspro");
        }
        params.put("cityid", cityId);
        params.put("pid", categoryId);
        params.put("page", String.valueOf(page));
        params.put("perpage", "20");
        params.put("keywords", keyword);
        // Snapshots let the callback use the mode and page of this request rather than whatever
        // the fields hold when it returns.
        final boolean requestReset = reset;
        final int requestPage = page;
        new HttpManager.Builder(context)
                .setParams(params)
                .setShowProgress(!refreshing)
                .setUrl("正在加载......")
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        NewsGoodsListBean data = new NewsGoodsListBean(response);
                        setupCategories(data);
                        if (requestReset) {
                            goods.clear();
                        }
                        goods.addAll(data.getGoods());
                        adapter.notifyDataSetChanged();
                        // Example: with pagenum 3, loading page 3 passes false because 3 < 3
                        // fails, while pages 1 and 2 pass true.
                        finishSwipeRefresh(refreshLayout, adapter, requestPage < data.getPagenum());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Reads the field at callback time; when paging it undoes the increment
                        // from loadNextPage so the same page is requested next time, and it passes
                        // true as the last argument, as when more pages remain.
                        if (!reset) {
                            page--;
                        }
                        finishSwipeRefresh(refreshLayout, adapter, true);
                    }
                })
                .build()
                .execute("http://www.goods-portal.example/api/mode.php");
    }

    private void loadNextPage() {
        // Unlike refresh, the page is advanced before the request; onError rolls it back on
        // failure.
        page++;
        refreshing = true;
        reset = false;
        loadData();
    }

    private void refresh() {
        this.page = 1;
        refreshing = true;
        reset = true;
        loadData();
    }



    @Override
    public void applyToolbarPadding(Boolean applyToolbarPadding) {
        super.applyToolbarPadding(applyToolbarPadding);
        // The current city's long id is read once here and sent with every list and share request.
        cityId = UserSession.getInstance().getCurrentCity().getCityidlong();

        type = getIntent().getIntExtra("activitytype", 0);
        String titlename = getIntent().getStringExtra("titlename");
        toolBar.setTitle(titlename);
        findViewById(R.id.cbt_right).setOnClickListener(clickListener);
        findViewById(R.id.btn_search).setOnClickListener(clickListener);
        searchInput = findViewById(R.id.input_search);

        filterView = findViewById(R.id.filter_view);
        filterView.setOnClickListener(clickListener);
        emptyView = findViewById(R.id.view_empty);
        closeButton = findViewById(R.id.view_close);
        closeButton.setOnClickListener(clickListener);
        listView = findViewById(R.id.list_view_items);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new NewsGoodsAdaper(goods);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(loadingView);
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
        // Fetches share data without progress or panel, so a later share tap can use the cache.
        loadShareInfo(0);
        loadData();
    }
}
