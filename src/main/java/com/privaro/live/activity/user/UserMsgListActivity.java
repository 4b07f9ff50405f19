/*
 * Lists the messages left for a shop, 20 per page, for the shop id from the "shopId" extra, and
 * opens a detail screen for the message that is tapped. Loading follows the same pattern as the
 * other lists: refresh and load-more set page and firstPage, loadData captures them, and the
 * callback replaces or appends items. Tapping an item copies its fields into extras and starts the
 * detail screen with request code 1. A result code of 2 from there reloads page 1 with the
 * progress dialog shown.
 */
package com.privaro.live.activity.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.user.bean.ShopMsgBean;
import com.privaro.live.activity.user.bean.ShopMsgListBean;
import com.privaro.live.activity.user.shop.ShopMsgDetailActivity;
import com.privaro.live.base.ABaseActivity;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import app.util.AppUtils;

import http.HttpManager;

import org.json.JSONObject;

/**
 * 商家留言列表
 */
public class UserMsgListActivity extends ABaseActivity {
    private Context activityContext;
    private RecyclerView recyclerView;
    private String shopId;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MsgListAdapter adapter;
    private List<ShopMsgBean> msgList = new ArrayList<>();
    private boolean firstPage = true, refreshing = false;
    private int page = 1;
    /**
     * Reads the tapped item from msgList by position, which matches because the adapter displays
     * that same list object.
     */
    OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
            Intent intent;
            ShopMsgBean msgBean = msgList.get(i);
            intent = new Intent(activityContext, ShopMsgDetailActivity.class);
            intent.putExtra("msgid", msgBean.getId());
            intent.putExtra("fromuser", msgBean.getFromuser());
            intent.putExtra("pubtime", msgBean.getPubtime());
            intent.putExtra("content", msgBean.getContent());
            intent.putExtra("reply", msgBean.getReply());
            intent.putExtra("retime", msgBean.getRetime());
            // Request code 1 pairs with onActivityResult, which reloads only when the detail
            // screen returns result code 2.
            startActivityForResult(intent, 1);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_msg_list;
    }

    @Override
    public void applyToolbarPadding(Boolean isDarkTheme) {
        super.applyToolbarPadding(isDarkTheme);
        activityContext = this;
        shopId = getIntent().getStringExtra("shopId");
        initView();
        loadData();
    }

    private void initView() {
        // Hides the back control and sets the title on the base class toolbar when one exists.
        findViewById(R.id.title_back).setVisibility(View.INVISIBLE);
        if (toolBar != null) {
            toolBar.setTitle("留言管理");
        }
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        recyclerView = findViewById(R.id.rv_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        adapter = new MsgListAdapter(msgList);
        // loadingView is shown while msgList is empty.
        adapter.setEmptyView(loadingView);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(itemClickListener);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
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

    private void refresh() {
        firstPage = true;
        refreshing = true;
        page = 1;
        loadData();
    }

    private void loadMore() {
        firstPage = false;
        refreshing = true;
        page++;
        loadData();
    }

    private void loadData() {
        String url = "http://www.backend.example/api/user.php?do=shop_msg&shopid={shopid}&page={page}&perpage=20";
        // The placeholders are filled with String.replace, which throws NullPointerException if
        // the shopId extra was missing.
        url = url.replace("{shopid}", shopId)
                .replace("{page}", String.valueOf(page));

        // Captured so the callback uses the values this request was built with, not later changes
        // from refresh or load-more.
        final boolean requestFirstPage = firstPage;
        final int requestPage = page;
        new HttpManager.Builder(context).setShowProgress(!refreshing).setUrl("正在努力加载......")
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // Items come from getMsg, and the page count arrives as a string.
                        ShopMsgListBean bean = new ShopMsgListBean(jsonObject);
                        if (requestFirstPage) msgList.clear();
                        msgList.addAll(bean.getMsg());
                        adapter.notifyDataSetChanged();
                        // parseInt throws NumberFormatException if pagenum is empty or not
                        // numeric. With pagenum "3", page 3 ends load-more and page 2 keeps it.
                        int totalPage = Integer.parseInt(bean.getPagenum());
                        finishSwipeRefresh(swipeRefreshLayout, adapter, requestPage < totalPage);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Uses the current firstPage flag to undo a load-more increment, so the
                        // failed page is asked for again next time.
                        if (!firstPage) {
                            page--;
                        }
                        finishSwipeRefresh(swipeRefreshLayout, adapter, true);
                    }
                }).build().execute(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resets the same way refresh does, but keeps refreshing false so the reload shows the
        // progress dialog.
        if (requestCode == 1 && resultCode == 2) {
            //留言详情返回后重新加载
            firstPage = true;
            refreshing = false;
            page = 1;
            loadData();
        }
    }

    private class MsgListAdapter extends BaseQuickAdapter<ShopMsgBean, BaseViewHolder> implements LoadMoreModule {

        public MsgListAdapter(List<ShopMsgBean> list) {
            super(R.layout.item_shop_msg_list, list);
        }

        @Override
        protected void convert(BaseViewHolder holder, ShopMsgBean msgBean) {
            // Content and reply text are passed to the detail screen but not shown in the row.
            TextView fromUserTV = holder.getView(R.id.tv_from_user),
                    pubTimeTV = holder.getView(R.id.tv_pub_time),
                    retimeTV = holder.getView(R.id.tv_reply_time);
            fromUserTV.setText("留言者：" + msgBean.getFromuser());
            pubTimeTV.setText("留言时间：" + AppUtils.formatTime(msgBean.getPubtime()));
            retimeTV.setText("回复时间：" + AppUtils.formatTime(msgBean.getRetime()));
        }

        @Override
        @NonNull
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            // Provides the module that getLoadMoreModule returns in initView.
            return new BaseLoadMoreModule(baseQuickAdapter);
        }
    }
}
