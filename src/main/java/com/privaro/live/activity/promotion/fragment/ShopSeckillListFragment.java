/*
 * Shows a paged seckill list for the user's city, fetched from mode.php with do=mslist. reload
 * requests page 1 and replaces the list, while load-more requests the page after the last loaded
 * one and appends. The page counter moves only when a response arrives, and the host activity's
 * finishSmartRefresh is told whether more pages remain. The host should call setRefreshLayout
 * before the first load. lazyLoad starts that first load.
 */
package com.privaro.live.activity.promotion.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.privaro.live.R;
import com.privaro.live.activity.promotion.ShopCuxiaoDetailActivity;
import com.privaro.live.adapter.ShopSeckillAdapter;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.base.ABaseFragment;
import com.privaro.live.bean.ShopSeckillListBean;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import http.HttpManager;
import session.UserSession;

public class ShopSeckillListFragment extends ABaseFragment {
    /**
     * Backing list shared with seckillAdapter. Item positions index into it directly.
     */
    private List<ShopSeckillListBean.ShopSeckillBean> seckillList = new ArrayList<>();
    /**
     * Both reload and loadNextPage set this to true before each request, so the progress dialog
     * stays hidden for these loads.
     */
    private boolean silentLoad;
    private ShopSeckillAdapter seckillAdapter;
    private RecyclerView seckillRecycler;
    public static ShopSeckillListFragment newInstance() {
        Bundle bundle = new Bundle();
        ShopSeckillListFragment fragment = new ShopSeckillListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_seckill_list;
    }
    /**
     * page is the last page loaded successfully. firstPage decides whether the next request asks
     * for page itself or page + 1.
     */
    private boolean firstPage = true;    private int page = 1;    private SmartRefreshLayout refreshLayout;
    /**
     * Stored and passed to finishSmartRefresh after each response.
     */
    public void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }
    @Override
    public void initToolBar(Boolean isShow, View view) {
        super.initToolBar(isShow, view);
        initList(view);
    }
    @Override
    public void lazyLoad() {
        super.lazyLoad();
        reload();
    }
    public void reload() {
        firstPage = true;
        silentLoad = true;
        page = 1;
        requestList();
    }
    private void initList(View view) {
        seckillRecycler = view.findViewById(R.id.recycler_main);
        seckillRecycler.setLayoutManager(new LinearLayoutManager(context));
        seckillAdapter = new ShopSeckillAdapter(seckillList);
        seckillAdapter.setHideFlag(true);
        seckillRecycler.setAdapter(seckillAdapter);
        seckillAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen for the tapped entry's id.
                ShopCuxiaoDetailActivity.start(context, seckillList.get(position).getId());
            }
        });
        seckillAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
    }
    private void requestList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("do", "mslist");
        // For example, after page 2 has loaded, loading more requests 3, and reload requests 1. A
        // failed request leaves page unchanged, so the next attempt asks for the same page.
        final int requestPage = firstPage ? page : page + 1;
        final boolean requestFirstPage = firstPage;
        params.put("page", requestPage + "");        params.put("city", UserSession.getInstance().getInfo().getCityidlong());
        new HttpManager.Builder(context)
                .setParams(params)
                .setShowProgress(!silentLoad)
                .setLoadingText("正在加载......")
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        ShopSeckillListBean jsonBean = new Gson().fromJson(result.toString(), ShopSeckillListBean.class);
                        // Commits the page number only now that the data for it has arrived.
                        page = requestPage;
                        if (requestFirstPage) {
                            seckillList.clear();
                        }
                        seckillList.addAll(jsonBean.getList());
                        // More pages remain while page < pagenum. For example, with page 3 and
                        // pagenum "3", load-more ends.
                        seckillAdapter.notifyDataSetChanged();
                        ((ABaseActivity) context).finishSmartRefresh(refreshLayout, seckillAdapter, page < Integer.parseInt(jsonBean.getPagenum()));
                    }
                }).build().execute("http://www.mall.example/api/mode.php");
    }
    /**
     * Load-more keeps the current list and appends the next page to it.
     */
    private void loadNextPage() {
        firstPage = false;
        silentLoad = true;
        // The page is advanced once the response arrives.
        requestList();
    }}
