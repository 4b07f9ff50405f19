/*
 * Lists a shop's members with keyword search and paging, and handles three per-member actions:
 * approving a pending member, recharging a balance and charging a balance. Initialisation reads
 * the shop id from the intent and the city id from the user session, then runs the first load.
 * Search, swipe refresh and load-more go through refresh or loadMore, which set page and the flags
 * before loadData posts the query. Approval and balance changes update the member object in place
 * and re-render it without reloading the list. A member's status decides which action buttons its
 * row shows.
 */
package com.privaro.live.activity.user.shop;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.user.bean.MemberListBean;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.util.DialogHelper;

import http.HttpManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import app.util.AppUtils;
import app.util.ToastUtils;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import org.json.JSONObject;

import session.UserSession;

/**
 * 会员列表
 */
public class UserMemberListActivity extends ABaseActivity implements View.OnClickListener {
    Context context;
    private String shopId;
    private String cityId;
    private EditText searchInput;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MemberAdapter adapter;
    /**
     * When true, loadData re-reads the search box and a successful response replaces members
     * instead of extending it.
     */
    private boolean isRefresh = true;
    /**
     * Suppresses the progress dialog; it is false only for the first load.
     */
    private boolean silentLoad;
    private int page = 1;
    private List<MemberListBean.MemberBean> members = new ArrayList<>();
    /**
     * The search term sent to the server; it is only re-read on page-1 loads, so load-more keeps
     * the term its first page used even if the box was edited.
     */
    private String keyword = "";

    @Override
    public void applyToolbarPadding(Boolean hasPadding){
        super.applyToolbarPadding(hasPadding);
        context = this;
        shopId = getIntent().getStringExtra("shopid");
        UserSession session = UserSession.getInstance();
        // Read once here and sent with every balance change.
        cityId = session.getCityInfo().getCityidlong();
        setupViews();
        loadData();
    }

    private void setupViews(){
        findViewById(R.id.searchButton).setOnClickListener(this);
        searchInput = (EditText)findViewById(R.id.searchInput);
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MemberAdapter(members);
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
                loadMore();
            }
        });
    }

    private void refresh(){
        page = 1;
        isRefresh = true;
        silentLoad = true;
        loadData();
    }

    private void loadMore(){
        isRefresh = false;
        silentLoad = true;
        page++;
        loadData();
    }

    private void loadData(){
        // Only page-1 loads take a new keyword, so every page of one listing matches the same
        // term.
        if(isRefresh){
            keyword = searchInput.getText().toString().trim();
        }

        Map<String,String> params = new HashMap<>();
        params.put("do","shop_memberlist");
        params.put("keys",keyword);
        params.put("shopid",shopId);
        params.put("page",""+page);
        // The page size is fixed at 20, while the server's pagenum decides whether more pages
        // exist.
        params.put("perpage","20");

        // Copies the flags at send time, so the callback applies to this request even if a later
        // call changes them.
        final boolean requestRefresh = isRefresh;
        final int requestPage = page;
        new HttpManager.Builder(context)
                .setParams(params)
                .setShowProgress(!silentLoad)
                .setLoadingText("正在加载......")
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject rspJson) {
                        MemberListBean member = new MemberListBean(rspJson);
                        if(requestRefresh){
                            members.clear();
                        }
                        members.addAll(member.getList());
                        adapter.notifyDataSetChanged();
                        // More pages remain while requestPage is below pagenum; page 4 of 4 passes
                        // false.
                        finishSwipeRefresh(refreshLayout,adapter,requestPage<member.getPagenum());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A failed load-more steps page back so the same page is asked for again;
                        // this reads the live isRefresh field.
                        if(!isRefresh){
                            page--;
                        }
                        finishSwipeRefresh(refreshLayout,adapter,true);
                    }
                }).build().execute("http://www.appserver.example/api/user.php");
    }

    /**
     * 充值或消费
     */
    final void submitBalanceChange(String type, MemberListBean.MemberBean member, String amount, String note){
        // amount is already signed by the caller: recharges pass it as typed, consumption passes
        // it with a leading minus.
        Map<String,String> params = new HashMap<>();
        params.put("do","member_current");
        params.put("shopid",shopId);
        params.put("userid",member.getUserid());

        params.put("id",member.getId());
        params.put("msg",note);
        params.put("money",amount);
        params.put("cityid",cityId);

        HttpManager.Builder builder = new HttpManager.Builder(context);
        builder.setParams(params)
                .setShowProgress(true)
                .setLoadingText("计算中......")
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject rspJson) {
                        // optInt also reads a numeric string, so "1" and 1 both count as success.
                        int status = rspJson.optInt("status");
                        if(status == 1){
                            // Computes the new balance locally; for example, balance "10.5" with
                            // amount "-3" gives 7.5, formatted "7.5", and "10" plus "5" gives
                            // "15.0".
                            double fMoney = Double.valueOf(amount)+Double.valueOf(member.getMoney());
                            // 保留两位小数
                            DecimalFormat df= new DecimalFormat("0.0#", DecimalFormatSymbols.getInstance(Locale.US));
                            member.setMoney(df.format(fMoney));
                            adapter.notifyDataSetChanged();
                        }
                        // The server message is toasted on success and on failure alike.
                        ToastUtils.showToast(context,""+rspJson.optString("message"));
                    }
                })
                .build().execute("http://www.appserver.example/api/user.php");
    }

    /**
     * 会员审核通过
     */
    private void approveMember(MemberListBean.MemberBean member){
        // Approval is a GET with status=1 and the member's id in the query.
        String url = "http://www.appserver.example/api/user.php?do=shop_memberstatus&status=1&id="+member.getId();

        HttpManager.Builder builder = new HttpManager.Builder(context);
        builder.setShowProgress(true)
                .setLoadingText("正在审核......")
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject rspJson) {
                        // optString turns a numeric 1 into "1" as well, so either JSON form
                        // passes.
                        if(rspJson.optString("status").equals("1")){
                            // Setting status to "1" locally makes the re-bound row swap the
                            // approve button for recharge and consume.
                            member.setStatus("1");
                            adapter.notifyDataSetChanged();
                        }
                        ToastUtils.showToast(context,""+rspJson.optString("msg"));
                    }
                })
                .build().execute(url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_user_member_list;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.searchButton){
            // The empty check blocks only this button; a swipe refresh re-reads the box and can
            // send an empty keyword.
            keyword = searchInput.getText().toString().trim();
            if(keyword.equals("")){
                ToastUtils.showToast(context,"请输入关键字");
                return;
            }
            // The spinner is started by hand because refresh sets silentLoad and shows no dialog.
            refreshLayout.setRefreshing(true);
            refresh();
        }
    }

    /**
     * 会员适配器
     */
    class MemberAdapter extends BaseQuickAdapter<MemberListBean.MemberBean, BaseViewHolder> implements LoadMoreModule {

        public MemberAdapter(List<MemberListBean.MemberBean> data) {
            super(R.layout.item_shop_member,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MemberListBean.MemberBean member) {
            TextView userIdText = helper.getView(R.id.activity);
            TextView dateText = helper.getView(R.id.shop_rating);
            TextView moneyText = helper.getView(R.id.money);
            TextView addressText = helper.getView(R.id.address);
            TextView rechargeButton = helper.getView(R.id.recharge);
            TextView consumeButton = helper.getView(R.id.consume);
            TextView approveButton = helper.getView(R.id.approve);

            userIdText.setText(member.getUserid());
            // dateline goes through AppUtils.formatDate and is shown as year-month-day.
            dateText.setText(AppUtils.formatDate(member.getDateline(),"yyyy-MM-dd"));
            moneyText.setText("￥"+member.getMoney());
            addressText.setText("地址："+member.getAddress());

            // Status "0" shows only approve, "1" shows recharge and consume, and any other value
            // hides all three.
            String status = member.getStatus();
            if(status.equals("0")){
                rechargeButton.setVisibility(View.GONE);
                consumeButton.setVisibility(View.GONE);
                approveButton.setVisibility(View.VISIBLE);
            }else if(status.equals("1")){
                rechargeButton.setVisibility(View.VISIBLE);
                consumeButton.setVisibility(View.VISIBLE);
                approveButton.setVisibility(View.GONE);
            }else {
                rechargeButton.setVisibility(View.GONE);
                consumeButton.setVisibility(View.GONE);
                approveButton.setVisibility(View.GONE);
            }
            // Listeners are rebuilt on every bind, so a recycled row always acts on the member it
            // currently shows.
            rechargeButton.setOnClickListener(new RechargeClickListener(member));
            consumeButton.setOnClickListener(new ConsumeClickListener(member));
            approveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    approveMember(member);
                }
            });
        }

        /**
         * Supplies the module behind getLoadMoreModule, which setupViews uses to register
         * loadMore.
         */
        @NonNull
        @Override
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }

        /**
         * 充值点击事件监听器
         */
        class RechargeClickListener implements View.OnClickListener{

            final MemberListBean.MemberBean member;

            RechargeClickListener(MemberListBean.MemberBean member){
                this.member = member;
            }

            @Override
            public void onClick(View view) {
                // Recharge and consumption share one dialog, which shows the member's name and
                // user id.
                DialogHelper.showRechargeDialog(context, "充值",member.getCname()+"("+member.getUserid()+")",new RechargeInputCallback());
            }

            /**
             * 充值输入回调
             */
            class RechargeInputCallback implements DialogHelper.AmountNoteListener{
                @Override
                public void onAmountNote(String amount, String note) {
                    // The amount is sent exactly as typed, so it adds to the balance.
                    submitBalanceChange("充值",member,amount,note);
                }
            }
        }

        /**
         * 消费点击事件监听器
         */
        class ConsumeClickListener implements View.OnClickListener{

            final MemberListBean.MemberBean member;

            ConsumeClickListener(MemberListBean.MemberBean member){
                this.member = member;
            }

            @Override
            public void onClick(View view) {
                DialogHelper.showRechargeDialog(context, "消费",member.getCname()+"("+member.getUserid()+")",new ConsumeInputCallback());
            }

            /**
             * 消费输入回调
             */
            class ConsumeInputCallback implements DialogHelper.AmountNoteListener{
                @Override
                public void onAmountNote(String amount, String note) {
                    // A leading minus is added, so entering "5" sends "-5" and the local balance
                    // drops by 5.
                    submitBalanceChange("消费",member,"-"+amount,note);
                }
            }
        }
    }
}
