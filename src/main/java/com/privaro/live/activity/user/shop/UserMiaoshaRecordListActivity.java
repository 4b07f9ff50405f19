/*
 * Shows a user's Miaosha coupon records in two tabs, unused and used, as a paged RecyclerView
 * list. applyToolbarPadding wires the views and starts the first request. Pull-to-refresh calls
 * reload for page 1, and the adapter's load-more callback calls loadMore for the next page; both
 * end in loadData, whose callback replaces or extends the shared records list. Clicking a tab
 * clears records, switches tabType, slides the indicator and requests again. Each unused row's
 * redeem button asks for a merchant password and passes it to redeemRecord, which removes the row
 * when the server reports success.
 */
package com.privaro.live.activity.user.shop;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.user.bean.MiaoshaRecordBean;
import com.privaro.live.activity.user.bean.MiaoshaRecordListBean;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.util.DialogHelper;

import app.util.AppUtils;
import app.util.DialogUtils;

import http.HttpManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 商家秒杀劵记录列表
 */
public class UserMiaoshaRecordListActivity extends ABaseActivity implements View.OnClickListener {
    /**
     * Both come from intent extras. redeemRecord sends userId as the userid parameter, while
     * loadData sends userName in that parameter.
     */
    private String userId;
    private String userName;

    /**
     * Half the screen width in pixels. It is used both as the indicator width and as the distance
     * the indicator slides between tabs.
     */
    private int tabWidth;
    private View indicator;
    private Button unusedTab;
    private Button usedTab;
    /**
     * Selects the used flag in loadData and, at bind time, whether rows show the redeem button.
     */
    private int tabType;//0 - 未使用 1-已使用

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecordAdapter adapter;

    /**
     * Paging state shared by reload, loadMore and loadData. page is the page to request, and
     * refreshing says whether the response replaces the list rather than extends it. loaded stays
     * false only until the first reload or loadMore; after that the progress dialog is hidden.
     */
    private int page = 1;
    private boolean refreshing = true;
    private boolean loaded = false;

    /**
     * Backing list owned by the activity and handed to RecordAdapter, so every change here must be
     * followed by a notify call on the adapter.
     */
    private List<MiaoshaRecordBean> records = new ArrayList<>();

    Context mContext;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_miaosha_record_list;
    }

    /**
     * Restarts paging at page 1 in replace mode; pull-to-refresh and tab switches both use it.
     */
    private void reload() {
        refreshing = true;
        loaded = true;
        page = 1;
        loadData();
    }

    /**
     * Advances to the next page in append mode. If the request fails, onError undoes the
     * increment, so a retry asks for the same page again.
     */
    private void loadMore() {
        refreshing = false;
        loaded = true;
        page++;
        loadData();
    }

    /**
     * Requests the current page for the current tab and applies the result to records. The two
     * URLs differ only in the used flag, 0 or 1.
     */
    private void loadData() {
        String url = null;
        if (tabType == 0) {
            url = "http://www.citymall.example/api/user.php?do=user_miaosha&userid=" + userName + "&used=0&page=" + page;
        } else {
            url = "http://www.citymall.example/api/user.php?do=user_miaosha&userid=" + userName + "&used=1&page=" + page;
        }
        // Copies are taken at request time because a later reload or loadMore can change
        // refreshing and page before this response arrives.
        final boolean requestRefreshing = refreshing;
        final int requestPage = page;
        // loaded is still false only for the first request, made from applyToolbarPadding, so only
        // that request shows the progress dialog.
        new HttpManager.Builder(context)
                .setShowProgress(!loaded)//加载更多不显示加载进度
                .setUrl("正在加载......").setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        final MiaoshaRecordListBean bean = new MiaoshaRecordListBean(jsonObject);
                        // In replace mode the old rows are dropped first; in append mode the new
                        // page is added after the existing rows.
                        if (requestRefreshing)
                            records.clear();
                        records.addAll(bean.getList());
                        adapter.notifyDataSetChanged();
                        // The last argument says whether more pages remain. Page 2 with a page
                        // count of 3 gives true; page 3 of 3 gives false.
                        finishSwipeRefresh(refreshLayout,
                                adapter,
                                requestPage < bean.getPagenum());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A failed load-more rolls page back by one, e.g. from 3 to 2, so the next
                        // load-more requests page 3 again. This check reads the current refreshing
                        // field.
                        if (!refreshing) {
                            page--;
                        }
                        finishSwipeRefresh(refreshLayout,
                                adapter,
                                true);
                    }

                }).build().execute(url);
    }

    /**
     * Acts as the setup step. It stores the context, reads the userid and username extras, sizes
     * the tab indicator and wires the tabs, refresh layout and load-more listener. It then issues
     * the first request, for tab 0 and page 1.
     */
    @Override
    public void applyToolbarPadding(Boolean isApply) {
        super.applyToolbarPadding(isApply);
        mContext = this;
        userId = getIntent().getStringExtra("userid");
        userName = getIntent().getStringExtra("username");

        // On a 1080-pixel-wide screen this is 540, giving a 540 by 2dp indicator under one tab.
        tabWidth = getResources().getDisplayMetrics().widthPixels / 2;
        indicator = findViewById(R.id.image_indicator);
        indicator.setLayoutParams(new RelativeLayout.LayoutParams(tabWidth, AppUtils.dpToPx(mContext, 2.0F)));

        unusedTab = (Button) findViewById(R.id.tab_unused);
        usedTab = (Button) findViewById(R.id.tab_used);
        unusedTab.setOnClickListener(this);
        usedTab.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new RecordAdapter(records);
        // loadingView is what the adapter shows while records is empty.
        adapter.setEmptyView(loadingView);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        loadData();
    }

    /**
     * Handles both tab buttons. A click on the tab already selected does nothing. Otherwise the
     * list is emptied at once, colours and tabType swap, the refresh spinner starts and paging
     * restarts; then the indicator slide runs and data is requested again.
     */
    @Override
    public void onClick(View v) {
        Animation animation = null;
        switch (v.getId()) {
            case R.id.tab_unused:
                if (tabType == 0) {
                    return;
                }
                records.clear();
                adapter.notifyDataSetChanged();
                unusedTab.setTextColor(getResources().getColor(R.color.text_white));
                usedTab.setTextColor(getResources().getColor(R.color.text_grey));
                tabType = 0;
                // Slides the indicator from x offset tabWidth back to 0, e.g. from 540 to 0 on a
                // 1080-pixel screen.
                animation = new TranslateAnimation(tabWidth, 0,
                        0,
                        0
                );
                refreshLayout.setRefreshing(true);
                reload();
                break;
            case R.id.tab_used:
                if (tabType == 1) {
                    return;
                }
                records.clear();
                adapter.notifyDataSetChanged();
                unusedTab.setTextColor(getResources().getColor(R.color.text_grey));
                usedTab.setTextColor(getResources().getColor(R.color.text_white));
                tabType = 1;
                // Slides from 0 to tabWidth, moving the indicator under the right-hand tab.
                animation = new TranslateAnimation(0, tabWidth,
                        0,
                        0
                );
                refreshLayout.setRefreshing(true);
                reload();
                break;
        }
        if (animation != null) {
            // setFillAfter keeps the indicator at its end position once the 150 ms animation
            // finishes; without it the indicator would jump back to its layout position.
            animation.setFillAfter(true);
            animation.setDuration(150);
            indicator.startAnimation(animation);
            loadData();
        }
    }

    /**
     * Binds each record to item_dialog_miaosha_ticket. It implements LoadMoreModule so that the
     * load-more listener set up in applyToolbarPadding has a module to attach to.
     */
    class RecordAdapter extends BaseQuickAdapter<MiaoshaRecordBean, BaseViewHolder>
            implements LoadMoreModule {

        public RecordAdapter(List<MiaoshaRecordBean> items) {
            super(R.layout.item_dialog_miaosha_ticket, items);
        }

        @Override
        protected void convert(BaseViewHolder holder, MiaoshaRecordBean bean) {
            ImageView preview = holder.getView(R.id.goods_preview);
            TextView title = holder.getView(R.id.goods_title);
            TextView dateline = holder.getView(R.id.goods_dateline);
            TextView sno = holder.getView(R.id.dlsno);
            TextView pwd = holder.getView(R.id.dlpwd);
            TextView redeem = holder.getView(R.id.btn_redeem);
            title.setText(bean.getTitle());
            dateline.setText(bean.getDateline());
            sno.setText("券号：" + bean.getDlsno());
            pwd.setText("密码：" + bean.getDlpwd());
            // An empty picture URL clears any Glide request still attached to a recycled view and
            // shows the placeholder, so an earlier row's image cannot appear here.
            if (!bean.getPre_picture().equals("")) {
                Glide.with(mContext).load(bean.getPre_picture()).apply(new RequestOptions().placeholder(R.drawable.place_holder)).into(preview);
            } else {
                Glide.with(mContext).clear(preview);
                preview.setImageResource(R.drawable.place_holder);
            }
            // tabType is read at bind time, so after a tab switch the rows rebound on notify show
            // the redeem button only on the unused tab.
            if (tabType == 0) {
                redeem.setVisibility(View.VISIBLE);
            } else {
                redeem.setVisibility(View.GONE);
            }
            // A new listener is made on each bind and carries the current bean, so a recycled view
            // always redeems the record it now shows.
            redeem.setOnClickListener(new RedeemClickListener(this, bean));
        }

        /**
         * Required by LoadMoreModule; the module created here is the one getLoadMoreModule returns
         * during setup.
         */
        @NonNull
        @Override
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> adapter) {
            return new BaseLoadMoreModule(adapter);
        }

        /**
         * Opens the merchant password dialog for one record. Its nested PasswordCallback passes
         * any non-empty entry to redeemRecord.
         */
        class RedeemClickListener implements View.OnClickListener {

            final RecordAdapter recordAdapter;
            final MiaoshaRecordBean record;

            RedeemClickListener(RecordAdapter adapter, MiaoshaRecordBean b) {
                this.recordAdapter = adapter;
                this.record = b;
            }

            @Override
            public void onClick(View v) {
                DialogHelper.showInputDialog(mContext, "输入商家密码", new PasswordCallback(this));
            }

            class PasswordCallback extends DialogHelper.DialogCallbackAdapter {

                final RedeemClickListener redeemListener;

                PasswordCallback(RedeemClickListener listner) {
                    this.redeemListener = listner;
                }

                @Override
                public void onInput(String input) {
                    super.onInput(input);
                    // An empty entry is ignored, so no request is made.
                    if (input.equals("")) {
                        return;
                    }
                    redeemRecord(redeemListener.record, input);
                }

            }

        }

    }

    /**
     * Sends a redeem request for one record. The record's ids go in the URL, and the password is
     * sent as the pwd parameter through setParams. On success the server's msg is always shown in
     * an alert.
     */
    final void redeemRecord(final MiaoshaRecordBean record, String password) {
        final String url = "http://www.citymall.example/api/user.php?" +
                "do=my_cy_yz&userid=" + userId
                + "&resid=" + record.getResid()
                + "&coupon=" + record.getCouponid()
                + "&shopid=" + record.getShopid();
        new HttpManager.Builder(context)
                .setParams(Collections.singletonMap("pwd", password))
                .setShowProgress(true)
                .setUrl("正在验证......").setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        final String state = jsonObject.optString("state");
                        final String msg = jsonObject.optString("msg");
                        // Only state "1" removes the bound record from the list. Any other state
                        // leaves the row in place and only shows msg.
                        if (state.equals("1")) {
                            records.remove(record);
                            adapter.notifyDataSetChanged();
                        }
                        DialogUtils.showAlertDialog(mContext,
                                "提示",
                                msg,
                                "确定",
                                "取消",
                                false,
                                null);
                    }

                }).build().execute(url);
    }

}
