/*
 * Runs the quick-buy screen: a header with an image banner and a five-column category grid, above
 * a two-column staggered goods list with search, category filter, pull-to-refresh and paging. Data
 * comes through ShopViewModel as LiveData observed on this fragment. onResume loads banner and
 * categories when the user's city changes. Loading categories also reloads goods page 1. Picking a
 * category, submitting a search or pulling to refresh restarts paging from page 1, and load-more
 * fetches the following page.
 */
package com.privaro.live.activity.promotion.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.adapter.QuickBuyGirdAdapter;
import com.privaro.live.activity.catagory.bean.PicBean;
import com.privaro.live.activity.promotion.ShopGoodsDetailActivity;
import com.privaro.live.activity.promotion.bean.ShopQuickBuyAdvBean;
import com.privaro.live.activity.promotion.bean.ShopQuickBuyCateBean;
import com.privaro.live.activity.promotion.bean.ShopQuickBuyGoodsBean;
import com.privaro.live.activity.promotion.bean.ShopQuickBuyGoodsListBean;
import com.privaro.live.activity.promotion.bean.ShopQuickBuyNewsCateBean;
import com.privaro.live.adapter.QuickBuyGoosAdapter;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.base.ABaseFragment;
import com.privaro.live.bean.HttpRespondBean;
import com.privaro.live.dViewModel.ShopViewModel;
import com.privaro.live.util.QuickBuyCateDialog;
import com.privaro.live.util.RecyclerGridManager;
import com.privaro.live.util.decoration.SpacesItemDecoration;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import banner.ImageBanner;

import app.util.AppUtils;

import session.UserSession;

public class WangQuickBuyFragment extends ABaseFragment<ShopViewModel> {
    /**
     * banner, cateTitle and gridRecycler live in the header view built in initHeader, not in the
     * fragment layout.
     */
    private ImageBanner banner;    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView gridRecycler;    private RecyclerView goodsRecycler;
    private QuickBuyGirdAdapter gridAdapter;    private QuickBuyGoosAdapter goodsAdapter;
    private List<ShopQuickBuyGoodsBean> goodsList = new ArrayList<>();
    private List<ShopQuickBuyCateBean> cateList = new ArrayList<>();
    private EditText searchInput;    private TextView cateTitle;
    /**
     * cateId "0" is the starting category filter. isRefreshing true suppresses the default loading
     * dialog during swipe-refresh and load-more.
     */
    private String cateId = "0";    private boolean isRefreshing;
    public static WangQuickBuyFragment newInstance() { return new WangQuickBuyFragment(); }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quick_buy;
    }
    @Override
    public void initToolBar(Boolean isShow, View view) {
        super.initToolBar(isShow, view);
        View headerView = LayoutInflater.from(context).inflate(R.layout.quickbuy_header, null);
        initHeader(headerView);
        int space = AppUtils.dp2px(context, 10.0F);
        // Two columns with three gaps. For example, with a screenWidth of 1080 and a 10dp space of
        // 30px, each column is (1080 - 90) / 2 = 495px.
        int width = (screenWidth - space * 3) / 2;
        searchInput = view.findViewById(R.id.edit_search);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        goodsRecycler = view.findViewById(R.id.recycler_main);
        goodsRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(space, space, true);
        goodsRecycler.addItemDecoration(itemDecoration);
        goodsAdapter = new QuickBuyGoosAdapter(goodsList, width);
        goodsRecycler.setAdapter(goodsAdapter);
        goodsAdapter.setUseEmpty(true);
        goodsAdapter.setEmptyView(rootView);
        // The banner and category grid sit in the adapter header, so they scroll with the goods.
        goodsAdapter.addHeaderView(headerView);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard hides on any editor action, but only the search action reloads.
                // Returning false leaves the default handling in place.
                hideKeyboard();
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    reload();
                }
                return false;
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads banner and categories, and loadNewsCate also reloads goods from
                // page 1.
                isRefreshing = true;
                loadNewsCate();
            }
        });
        goodsAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefreshing = true;
                loadMore();
            }
        });
        goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                ShopQuickBuyGoodsBean bean = goodsList.get(position);
                Intent intent = new Intent(context, ShopGoodsDetailActivity.class);
                intent.putExtra("goodsId",bean.goodsid);
                startActivity(intent);
            }
        });
    }
    /**
     * page is the next page to request and becomes requestPage + 1 on success. keyword is read
     * from the search box only on the first page, so later pages keep the same query even if the
     * text changes.
     */
    private boolean firstPage = true;    private int page = 1;    private boolean hasMore;    private String keyword;
    private void loadMore() {
        firstPage = false;
        loadGoods();
    }
    private void reload() {
        firstPage = true;
        page = 1;
        loadGoods();
    }
    private void loadGoods() {
        // The loading dialog shows only for loads that are not a swipe-refresh or load-more.
        if (!isRefreshing) showDefaultLoading();
        if (firstPage) keyword = searchInput.getText().toString().trim();
        // Captured so the callback acts on the page and mode of this request, even if another load
        // changes the fields in between.
        final boolean requestFirstPage = firstPage;
        final int requestPage = page;
        // Each call observes a fresh LiveData tied to this fragment's lifecycle. The city goes as
        // cate_long_ids, as in fetchNewsCates.
        getViewModel().fetchGoods(page, cateId, keyword, cityId).observe(this, new Observer<HttpRespondBean<ShopQuickBuyGoodsListBean>>() {
            @Override
            public void onChanged(HttpRespondBean<ShopQuickBuyGoodsListBean> respondBean) {
                if (respondBean.isSuccess()) {
                    ShopQuickBuyGoodsListBean bean = respondBean.data;
                    // For example, with requestPage 2 and pagenum 2, hasMore is false and
                    // load-more ends. The first page replaces the list, later pages append, and
                    // page moves only on success.
                    hasMore = requestPage < bean.pagenum;
                    if (requestFirstPage) goodsList.clear();
                    goodsList.addAll(bean.gdlist);
                    goodsAdapter.notifyDataSetChanged();
                    page = requestPage + 1;
                }
                // The dialog and refresh state are finished whether or not the request succeeded.
                // On failure, hasMore keeps its previous value.
                dismissLoadingDialog();
                ((ABaseActivity) context).finishSwipeRefresh(swipeRefresh, goodsAdapter, hasMore);
            }
        });
    }
    private void initHeader(View view) {
        RelativeLayout layout = view.findViewById(R.id.layout_banner);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // The banner height follows the screen width. For example, 1080 / 2.3 gives 469px.
        params.height = (int) (screenWidth / 2.3);
        layout.setLayoutParams(params);
        LinearLayout dotsLayout = view.findViewById(R.id.layout_dot);
        ViewPager pager = view.findViewById(R.id.viewPager);
        cateTitle = view.findViewById(2131297346);
        banner = new ImageBanner(context, pager, dotsLayout);
        // Title shown until a category is chosen.
        cateTitle.setText("热卖");
        gridRecycler = view.findViewById(2131297108);
        // Five columns, with each cell (screenWidth - 100dp) / 5 wide.
        RecyclerGridManager gridManager = new RecyclerGridManager(context, 5, GridLayoutManager.VERTICAL, false);
        gridManager.setScrollEnabled(false);
        gridRecycler.setLayoutManager(gridManager);
        gridAdapter = new QuickBuyGirdAdapter((screenWidth - AppUtils.dp2px(context, 100.0F)) / 5, cateList);
        gridRecycler.setAdapter(gridAdapter);
        gridAdapter.setOnItemClickListener(bean -> onGridItemClick(bean));
    }
    /**
     * A category with sub-categories opens a picker, and the chosen sub-category is applied.
     * Otherwise the tapped category is applied directly.
     */
    private void onGridItemClick(ShopQuickBuyCateBean bean) {
        List<ShopQuickBuyCateBean.QuickBuyCateSubBean> subBeanList = bean.smaill;
        if (subBeanList != null && subBeanList.size() > 0) {
            QuickBuyCateDialog dialog = new QuickBuyCateDialog(context);
            dialog.setData(bean.catname, bean.smaill);
            dialog.show();
            dialog.setListener(new QuickBuyCateDialog.OnCateSelectListener() {
                @Override
                public void onCateSelected(ShopQuickBuyCateBean.QuickBuyCateSubBean bean) {
                    selectCate(bean.catid, bean.catname);
                }
            });
        } else {
            selectCate(bean.catid, bean.catname);
        }
    }
    /**
     * Clears isRefreshing so the loading dialog shows, then reloads page 1 with the new category
     * and the current search text.
     */
    private void selectCate(String catid, String catname) {
        cateTitle.setText(catname);
        cateId = catid;
        isRefreshing = false;
        reload();
    }
    /**
     * Does nothing without a view model. It asks for banner and categories and, without waiting
     * for them, reloads goods for the current city.
     */
    private String cityId;    private void loadNewsCate() {
        if (getViewModel() == null) return;
        getViewModel().fetchNewsCates(cityId).observe(this, bean -> handleNewsCate(bean));
        reload();
    }
    /**
     * On success, the banner is rebuilt from the advert list (each logo with its display order)
     * and the grid's categories are replaced. On failure, both keep their current content.
     */
    private void handleNewsCate(HttpRespondBean<ShopQuickBuyNewsCateBean> bean) {
        if (bean.isSuccess()) {
            ShopQuickBuyNewsCateBean shopQuickBuyNewsCateBean = bean.data;
            List<PicBean> picList = new ArrayList<>();
            for (ShopQuickBuyAdvBean advBean : shopQuickBuyNewsCateBean.getGuangg()) {
                picList.add(new PicBean(advBean.urllogo, "详情", advBean.displayorder));
            }
            banner.setData(cityId, picList);
            cateList.clear();
            cateList.addAll(shopQuickBuyNewsCateBean.getCatlist());
            gridAdapter.notifyDataSetChanged();
        }
    }
    @Override
    protected Class<ShopViewModel> getViewModelClass() {
        return ShopViewModel.class;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Keeps the keyboard from staying open when the fragment is hidden or shown.
        hideKeyboard();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Loads on the first resume, when cityId is still empty, or when the user's city has
        // changed. Resuming with the same city skips the reload.
        String cityIdNew = UserSession.getInstance().getInfo().getCityidlong();
        if (!TextUtils.isEmpty(cityId) && cityId.equals(cityIdNew)) return;
        cityId = cityIdNew;
        loadNewsCate();
    }
}
