/*
 * Shows a user's coupon records in two tabs, unredeemed and redeemed, and lets a merchant password
 * redeem a coupon from the unredeemed tab. applyToolbarPadding reads the intent extras, wires the
 * views and starts the first load. Swipe refresh, load-more and tab clicks each set page,
 * isRefresh and silentLoad before calling loadData, which picks the URL from listType and page.
 * Each response either replaces or extends the shared records list that the adapter renders. When
 * the server reports a successful redemption, the coupon is removed from that list.
 */
package com.privaro.live.activity.user.shop;

import android.content.Context;
import android.util.DisplayMetrics;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.user.bean.CuxiaoRecordBean;
import com.privaro.live.activity.user.bean.CuxiaoRecordListBean;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.util.DialogHelper;

import http.HttpManager;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import app.util.AppUtils;
import app.util.DialogUtils;

import org.json.JSONObject;

public class UserCuxiaoRecordListActivity extends ABaseActivity implements View.OnClickListener {
    Context context;
    private String userId, userName;
    /**
     * Also decides, at bind time, whether rows show the verify button; it starts at 0, so the
     * first load fetches the unused tab.
     */
    private int listType; // 0 未使用 1 已使用
    private View indicatorView;
    /**
     * Half the screen width in pixels, used both as the indicator's width and as the distance it
     * slides between the two tabs.
     */
    private int indicatorWidth;
    private Button unusedTab,usedTab;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CuxiaoRecordAdapter adapter;
    /**
     * When true, a successful response clears records before appending; the initial true value
     * makes the first load a replacing load.
     */
    private boolean isRefresh=true;
    /**
     * Hides the progress dialog for swipe-refresh and load-more requests; starting false means the
     * first load shows it.
     */
    private boolean silentLoad = false;
    /**
     * One-based page number; loadMore raises it before sending, and a failed load-more lowers it
     * again.
     */
    private int page =1;
    /**
     * The same list instance is handed to the adapter, so changes here followed by
     * notifyDataSetChanged are what update the screen.
     */
    private List<CuxiaoRecordBean> records =new ArrayList<>();

    @Override
    public void applyToolbarPadding(Boolean hasPadding){
        // context must be set before setupViews, which needs it for dpToPx and the layout manager;
        // views must exist before loadData, whose callbacks touch the adapter and refreshLayout.
        super.applyToolbarPadding(hasPadding);
        context = this;
        userId = getIntent().getStringExtra("userid");
        userName = getIntent().getStringExtra("username");
        setupViews();
        loadData();
    }

    private void setupViews(){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For example, a 1080 px wide screen gives a 540 px indicator that slides 540 px.
        indicatorWidth = dm.widthPixels/2;

        indicatorView = findViewById(R.id.indicatorView);
        // The indicator is two dp tall and half the screen wide, matching one tab.
        indicatorView.setLayoutParams(new RelativeLayout.LayoutParams(indicatorWidth, AppUtils.dpToPx(context,2)));

        unusedTab = (Button) findViewById(R.id.cx_tab_unused);
        usedTab = (Button) findViewById(R.id.cx_tab_used);

        unusedTab.setOnClickListener(this);
        usedTab.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CuxiaoRecordAdapter(records);
        recyclerView.setAdapter(adapter);
        // loadingView comes from the base activity and is shown whenever records is empty.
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
                loadMore();
            }
        });
    }

    /**
     * Back to page 1 without the dialog, since the swipe spinner already shows progress.
     */
    private void refresh(){
        page = 1;
        isRefresh = true;
        silentLoad = true;
        loadData();
    }

    /**
     * Appends the next page without the dialog, for example moving from page 2 to page 3.
     */
    private void loadMore(){
        isRefresh = false;
        silentLoad = true;
        page++;
        loadData();
    }

    private void loadData(){
        String url;
        if(listType == 0){
            // 0 未核销 1 已核销
            url = "http://www.appserver.example/api/user.php?do=user_coupon&userid="+userName+"&used=0&page="+page;
        }else{
            url = "http://www.appserver.example/api/user.php?do=user_coupon&userid="+userName+"&used=1&page="+page;
        }

        // Copies the flags as they stand when the request is sent, so the callback acts on that
        // request and not on values a later click may have changed.
        final boolean requestRefresh = isRefresh;
        final int requestPage = page;
        new HttpManager.Builder(context)
                .setShowProgress(!silentLoad)
                .setLoadingText("正在加载......")
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject rspJson) {
                        CuxiaoRecordListBean data = new CuxiaoRecordListBean(rspJson);
                        if(requestRefresh){
                            records.clear();
                        }
                        records.addAll(data.getList());
                        adapter.notifyDataSetChanged();
                        // The last argument says whether more pages remain: requestPage 2 with
                        // pagenum 3 gives true, and requestPage 3 gives false.
                        finishSwipeRefresh(refreshLayout,adapter, requestPage< data.getPagenum());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // After a failed load-more the page is stepped back, for example from 3 to
                        // 2, so the next attempt asks for the same page; this reads the live
                        // isRefresh field.
                        if(!isRefresh){
                            page--;
                        }
                        finishSwipeRefresh(refreshLayout,adapter,true);
                    }
                }).build().execute(url);
    }

    /**
     * 验证
     */
    final void verifyPassword(CuxiaoRecordBean cuxiao,String password){
        // Posts the coupon, shop and entered password to the redemption endpoint; userId here is
        // the "userid" intent extra.
        Map<String,String> params = new HashMap<>();
        params.put("do","my_cy_yz");
        params.put("userid",userId);
        params.put("resid",cuxiao.getResid());
        params.put("coupon",cuxiao.getCouponid());
        params.put("pwd",password);
        params.put("shopid",cuxiao.getShopid());
        new HttpManager.Builder(context)
                .setParams(params)
                .setShowProgress(true)
                .setLoadingText("正在验证......")
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject rspJson) {
                        String state = rspJson.optString("state");
                        String msg = rspJson.optString("msg");
                        if(state.equals("1")){
                            // List.remove finds the coupon with equals, so the row vanishes only
                            // if this is an element of records.
                            records.remove(cuxiao);
                            adapter.notifyDataSetChanged();
                        }
                        // The server message is shown whether or not the redemption succeeded.
                        DialogUtils.showAlertDialog(context,"提示",msg,"确定","取消",false,null);
                    }
                }).build().execute("http://www.appserver.example/api/user.php");
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_user_cuxiao_record_list;
    }

    @Override
    public void onClick(View view) {
        Animation animation = null;
        switch (view.getId()){
            case R.id.cx_tab_unused:{
                // Clicking the already selected tab returns at once, so it neither reloads nor
                // animates.
                if (listType == 0)return;
                // Clearing first stops the other tab's rows from showing while the new page loads.
                records.clear();
                adapter.notifyDataSetChanged();
                unusedTab.setTextColor(getResources().getColor(R.color.text_white));
                usedTab.setTextColor(getResources().getColor(R.color.text_gray));
                listType = 0;

                isRefresh = true;
                silentLoad = false;
                page = 1;
                // Slides the indicator from the right half back to the left half.
                animation = new TranslateAnimation(indicatorWidth,0,0,0);
                break;
            }
            case R.id.cx_tab_used:{
                if (listType == 1)return;
                records.clear();
                adapter.notifyDataSetChanged();
                unusedTab.setTextColor(getResources().getColor(R.color.text_gray));
                usedTab.setTextColor(getResources().getColor(R.color.text_white));
                listType = 1;

                isRefresh = true;
                silentLoad = false;
                page = 1;
                animation = new TranslateAnimation(0,indicatorWidth,0,0);
                break;
            }
            default:break;
        }
        // animation is only set when the tab actually changed, so only then is the new list
        // loaded.
        if(animation!=null){
            // fillAfter keeps the indicator at the end position, because the animation does not
            // move the view's layout.
            animation.setFillAfter(true);
            animation.setDuration(150);
            indicatorView.startAnimation(animation);
            loadData();
        }
    }

    /**
     * 适配器
     */
    class CuxiaoRecordAdapter extends BaseQuickAdapter<CuxiaoRecordBean, BaseViewHolder> implements LoadMoreModule {

        public CuxiaoRecordAdapter(List<CuxiaoRecordBean> data) {
            super(R.layout.item_cuxiao_record,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CuxiaoRecordBean cuxiao) {
            ImageView image = helper.getView(R.id.imgView);
            TextView titleText = helper.getView(R.id.cx_title);
            TextView typeText = helper.getView(R.id.cx_type);
            TextView codeText = helper.getView(R.id.cx_code);
            TextView passwordText = helper.getView(R.id.cx_password);
            TextView verifyButton = helper.getView(R.id.verifyButton);

            titleText.setText(cuxiao.getTitle());
            typeText.setText("类型："+cuxiao.getCtype());
            codeText.setText("券号："+cuxiao.getDlsno());
            passwordText.setText("密码："+cuxiao.getDlpwd());

            // Rows without a picture clear any pending Glide load, so a recycled row does not keep
            // the previous coupon's image.
            if(!cuxiao.getPre_picture().equals("")){
                com.bumptech.glide.Glide.with(context).load(cuxiao.getPre_picture())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.common_ico_empty1))
                        .into(image);
            }else{
                com.bumptech.glide.Glide.with(context).clear(image);
                image.setImageResource(R.drawable.common_ico_empty1);
            }
            // Reads listType when each row binds, which is why a tab switch clears the list and
            // notifies the adapter.
            if(listType == 0){
                verifyButton.setVisibility(View.VISIBLE);
            }else{
                verifyButton.setVisibility(View.GONE);
            }
            // Each bind makes a new listener holding this row's coupon.
            verifyButton.setOnClickListener(new CuxiaoRecordVerifyClickListener(cuxiao));
        }

        /**
         * Supplies the load-more module that getLoadMoreModule returns when setupViews registers
         * loadMore.
         */
        @NonNull
        @Override
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }

        /**
         * Cuxiao Verify Button Click Listener
         */
        class CuxiaoRecordVerifyClickListener implements View.OnClickListener{

            final CuxiaoRecordBean bean;

            CuxiaoRecordVerifyClickListener(CuxiaoRecordBean bean){
                this.bean = bean;
            }

            @Override
            public void onClick(View view) {
                // Asks for the merchant password; the callback reaches this listener's bean
                // through the inner class.
                DialogHelper.showInputDialog(context, "输入商家密码",new CuxiaoPasswordInputCallback());
            }

            class CuxiaoPasswordInputCallback extends DialogHelper.DialogCallbackAdapter{
                @Override
                public void onInput(String password) {
                    super.onInput(password);
                    // An empty password sends no request.
                    if(password.equals("")){
                        return;
                    }
                    verifyPassword(bean,password);
                }
            }
        }
    }
}
