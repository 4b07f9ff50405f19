/*
 * Lists waimai shops for a city in a paged, pull-to-refresh list, with search and share buttons.
 * applyToolbarPadding reads the coordinate, city id and user id, builds the views and makes the
 * first request. After that, a swipe refresh reloads page 1 and a load-more fetches the next page,
 * both through loadData, which builds the query URL from cityId, page, coordinate and userId. Each
 * response either replaces or extends shopBeans, stores the latest ShareBean for the share button,
 * and reports to finishSwipeRefresh whether more pages remain. Tapping a row opens
 * ShopLeadActivity for that shop.
 */
package com.privaro.live.activity.promotion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.privaro.live.activity.catagory.bean.ShareBean;
import com.privaro.live.activity.promotion.bean.ShopBean;
import com.privaro.live.activity.promotion.bean.ShopListBean;
import com.privaro.live.activity.search.SearchableActivity;
import com.privaro.live.base.ABaseActivity;

import http.HttpManager;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import share.ShareHelper;
import share.SharePlatformDialog;
import share.ShareRecorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import session.UserSession;

import com.bumptech.glide.request.RequestOptions;

public class PromotionWaimaiListActivity extends ABaseActivity implements View.OnClickListener {
    private ShopAdapter adapter;
    private String cityId;
    private Context activityContext;
    private String coordinate;
    /**
     * isRefresh, silent and page together describe the next request: refreshData and loadNextPage
     * set them and then call loadData, which reads them once.
     */
    private boolean isRefresh = true;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Starts false, so the first load shows the progress indicator. Both refreshData and
     * loadNextPage set it to true and nothing here resets it, so later loads run without the
     * indicator.
     */
    private boolean silent = false;
    private List<ShopBean> shopBeans = new ArrayList();
    private ShareBean shareBean;
    private String userId;
    private int page = 1;
    OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            // Reads the row by position from shopBeans and forwards the page's own cityId along
            // with the shop's fields.
            ShopBean shopListBean = (ShopBean) PromotionWaimaiListActivity.this.shopBeans.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("shopId", shopListBean.getShopid());
            bundle.putString("shopName", shopListBean.getShopname());
            bundle.putString("statu", shopListBean.getStatu());
            bundle.putString("logo", shopListBean.getLogo());
            bundle.putString("cityId", PromotionWaimaiListActivity.this.cityId);
            Intent intent = new Intent(PromotionWaimaiListActivity.this, ShopLeadActivity.class);
            intent.putExtras(bundle);
            PromotionWaimaiListActivity.this.startActivity(intent);
        }
    };

    @Override
    public int getLayoutId() {
        return 2131492942;
    }

    private void setupViews() {
        findViewById(2131296460).setOnClickListener(this);
        findViewById(2131296745).setOnClickListener(this);
        this.refreshLayout = (SwipeRefreshLayout) findViewById(2131297248);
        this.recyclerView = (RecyclerView) findViewById(2131297111);
        // activityContext must already be set when this runs, which is why applyToolbarPadding
        // assigns it before calling setupViews.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activityContext, 1, false));
        this.adapter = new ShopAdapter(this.shopBeans);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setEmptyView(this.loadingView);
        this.adapter.setOnItemClickListener(this.onItemClickListener);
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                PromotionWaimaiListActivity.this.refreshData();
            }
        });
        this.adapter.getLoadMoreModule().setOnLoadMoreListener(new com.chad.library.adapter.base.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                PromotionWaimaiListActivity.this.loadNextPage();
            }
        });
    }

    private void resolveUserId() {
        // company accounts query as anonymous user "0"
        if (UserSession.getInstance().isLoggedIn()) {
            if (UserSession.getInstance().getUser().getIscorp().equals("1")) {
                this.userId = "0";
            } else {
                this.userId = UserSession.getInstance().getUser().getUserid();
            }
        } else {
            this.userId = "0";
        }
    }

    private void refreshData() {
        this.isRefresh = true;
        this.silent = true;
        this.page = 1;
        loadData();
    }

    /**
     * The page is advanced before the request; if the request fails, onError steps it back so the
     * next load-more asks for the same page again.
     */
    private void loadNextPage() {
        this.isRefresh = false;
        this.silent = true;
        this.page++;
        loadData();
    }

    private void recordShare() {
        new ShareRecorder(this.activityContext).reportShare("waimai", false, null);
    }

    private void loadData() {
        String url = "http://www.cityportal.example/api/mode.php?do=shop&type=waimai&city=" + this.cityId + "&page=" + this.page + "&perpage=20&xy=" + this.coordinate + "&userid=" + this.userId;
        // The flags are copied into finals so the callbacks act on the request they belong to,
        // even if a refresh or load-more changes the fields before the response arrives.
        final boolean requestRefresh = this.isRefresh;
        final int requestPage = this.page;
        new HttpManager.Builder(this.context).setShowProgress(!this.silent).setCallback(new HttpManager.EmptyHttpCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                ShopListBean shopListBean1 = new ShopListBean(json);
                PromotionWaimaiListActivity.this.shareBean = shopListBean1.getShareBean();
                // A refresh replaces the list, while a further page is appended to what is already
                // shown.
                if (requestRefresh) {
                    PromotionWaimaiListActivity.this.shopBeans.clear();
                }
                PromotionWaimaiListActivity.this.shopBeans.addAll(shopListBean1.getShopBeans());
                PromotionWaimaiListActivity.this.adapter.notifyDataSetChanged();
                PromotionWaimaiListActivity promotionWaimaiListActivity = PromotionWaimaiListActivity.this;
                // The last argument is whether the page just loaded is below the page count from
                // the response: page 2 of 3 passes true, and page 3 of 3 passes false.
                promotionWaimaiListActivity.finishSwipeRefresh(promotionWaimaiListActivity.refreshLayout, PromotionWaimaiListActivity.this.adapter, requestPage < shopListBean1.getPagenum());
            }

            @Override
            public void onError(int code, String msg) {
                // Only a failed load-more undoes its page increment; a refresh already has page 1.
                // The list is left as it was, and true is passed, as for a response with more
                // pages.
                if (!requestRefresh) {
                    PromotionWaimaiListActivity.this.page--;
                }
                PromotionWaimaiListActivity.this.finishSwipeRefresh(PromotionWaimaiListActivity.this.refreshLayout, PromotionWaimaiListActivity.this.adapter, true);
            }
        }).build().execute(url);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != 2131296460) {
            // The share panel opens only after a response has supplied a ShareBean; before that,
            // the tap does nothing.
            if (id == 2131296745 && this.shareBean != null) {
                SharePlatformDialog.showSharePanel(this.activityContext, new SharePlatformDialog.OnPlatformSelectedListener() {
                    @Override
                    public void onPlatformSelected(String platformName) {
                        new ShareHelper().share(PromotionWaimaiListActivity.this.activityContext, PromotionWaimaiListActivity.this.shareBean.getTitle(), PromotionWaimaiListActivity.this.shareBean.getContent(), PromotionWaimaiListActivity.this.shareBean.getUrl(), PromotionWaimaiListActivity.this.shareBean.getLogo(), platformName, new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                                PromotionWaimaiListActivity.this.recordShare();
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
        } else {
            SearchableActivity.start(this.context, "", true);
        }
    }

    @Override
    public void applyToolbarPadding(Boolean isTransparentToolsBar) {
        super.applyToolbarPadding(isTransparentToolsBar);
        // Order matters here: setupViews and the adapter need activityContext, and coordinate,
        // cityId and userId must be set before loadData builds its URL.
        this.activityContext = this;
        this.coordinate = UserSession.getInstance().getCoordinate();
        this.cityId = getIntent().getStringExtra("cityid_id");
        resolveUserId();
        setupViews();
        loadData();
    }

    /**
     * Binds ShopBean rows. Implementing LoadMoreModule lets BaseQuickAdapter create the load-more
     * module that setupViews reaches through getLoadMoreModule.
     */
    private class ShopAdapter extends BaseQuickAdapter<ShopBean, BaseViewHolder> implements com.chad.library.adapter.base.module.LoadMoreModule {
        public ShopAdapter(List<ShopBean> data) {
            super(2131493017, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopBean item) {
            ImageView isVip = (ImageView) helper.getView(2131296737);
            TextView shopName = (TextView) helper.getView(2131297532);
            TextView address = (TextView) helper.getView(2131297395);
            ImageView shopIcon = (ImageView) helper.getView(2131297192);
            TextView phone = (TextView) helper.getView(2131297529);
            TextView hit = (TextView) helper.getView(2131297464);
            TextView isXdb = (TextView) helper.getView(2131297545);
            TextView distance = (TextView) helper.getView(2131297475);
            distance.setVisibility(View.VISIBLE);
            hit.setText("访问:" + item.getHit());
            shopName.setText(item.getShopname());
            address.setText(item.getAddress());
            phone.setText(item.getTel());
            distance.setText("距离:" + item.getJuli());
            // The VIP icon keeps its space when hidden (INVISIBLE), while the is_xdb label is
            // removed from the layout (GONE). Both are set on every bind because rows are
            // recycled.
            if (!item.getStatu().equals("1")) {
                isVip.setVisibility(View.INVISIBLE);
            } else {
                isVip.setVisibility(View.VISIBLE);
            }
            if (item.getIs_xdb().equals("1")) {
                isXdb.setVisibility(View.VISIBLE);
            } else {
                isXdb.setVisibility(View.GONE);
            }
            String imgurl = "http://www.cityportal.example/" + item.getLogo();
            // With no logo, any pending Glide load for this recycled view is cleared before the
            // default image is set, so an earlier shop's logo cannot arrive later and replace it.
            if (item.getLogo() == null || item.getLogo().equals("")) {
                Glide.with(PromotionWaimaiListActivity.this.activityContext).clear(shopIcon);
                shopIcon.setImageResource(2131230828);
            } else {
                // The logo is a path appended to the site root, and the default image doubles as
                // the placeholder while it loads.
                Glide.with(PromotionWaimaiListActivity.this.activityContext).load(imgurl).apply(new RequestOptions().placeholder(2131230828)).into(shopIcon);
            }
        }

        @Override
        @NonNull
        public com.chad.library.adapter.base.module.BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> adapter) {
            return new com.chad.library.adapter.base.module.BaseLoadMoreModule(adapter);
        }
    }
}
