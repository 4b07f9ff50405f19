/*
 * Shows a shop's orders in a paged, pull-to-refresh list and lets the user filter, search,
 * confirm, delete or pay for them. Setup in applyToolbarPadding reads the shop id, registers a
 * pay-event listener, builds the views and starts the first load. refresh, loadNextPage and
 * updateOrderState set the shared fields resetList, showProgress and page before calling loadData.
 * loadData gets the openid through the WeChat login the first time, then loadOrders posts the
 * query and replaces or extends the shared orders list that the adapter renders. Choosing online
 * pay from an order's menu records selectedOrder, which the pay-success event later updates in
 * place.
 */
package com.privaro.live.activity.promotion;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.promotion.bean.ShopOrderListBean;
import com.privaro.live.activity.promotion.bean.ShopOrderUserBean;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.bean.PayConfigBean;
import com.privaro.live.util.EventBusHelper;

import app.util.DateUtils;
import app.util.DialogUtils;
import app.util.ToastUtils;

import http.HttpManager;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import org.json.JSONObject;

import pay.PayHelper;

import session.UserSession;

public class ShopOrderListActivity extends ABaseActivity {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private OrderAdapter adapter;
    /**
     * True means the next response replaces orders and false means it is appended. refresh,
     * loadNextPage and updateOrderState set it before each load.
     */
    private boolean resetList = true;
    /**
     * The request passes the negation of this flag to setShowProgress. Refresh and paging set it
     * true, so only the swipe spinner shows. The first load and the reload after a state change
     * leave it false, so the progress dialog appears.
     */
    private boolean showProgress = false;
    private List<ShopOrderUserBean> orders = new ArrayList<>();
    /**
     * The page number, starting at 1, that the next request asks for. loadNextPage raises it
     * before sending, and a failed append lowers it again.
     */
    private int page = 1;
    /**
     * Stays null until the first WeChat login returns; after that loadData reuses it without
     * logging in again.
     */
    private String openId;
    /**
     * The position picked in the filter sheet (0, 1 or 2), sent unchanged as the yz parameter.
     */
    private int filterIndex;
    private TextView filterText;
    private EditText searchEdit;
    /**
     * The search text used for the current listing. It is captured only on a reset, so later pages
     * keep the term of page 1 even if the box is edited.
     */
    private String keys;
    private PayHelper payHelper;
    /**
     * Set only by the online-pay menu entry, so the pay-success listener knows which row to
     * update.
     */
    private ShopOrderUserBean selectedOrder;
    private String shopId;
    private EventBusHelper eventHelper;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.iv_right:
                    // The spinner is started by hand because refresh sets showProgress, which
                    // suppresses the dialog.
                    refreshLayout.setRefreshing(true);
                    refresh();
                    break;
                case R.id.tv_filter:
                    // The array position doubles as filterIndex, so reordering these entries
                    // changes the yz value sent to the server.
                    final String[] items = {"全部", "已验证", "未验证"};
                    DialogUtils.showSheetDialog(context, items, new DialogUtils.ItemSelectListener() {
                        @Override
                        public void onItemSelected(int which) {
                            filterIndex = which;
                            filterText.setText(items[which]);
                            refreshLayout.setRefreshing(true);
                            refresh();
                        }
                    });
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_order_list;
    }

    @Override
    public void applyToolbarPadding(Boolean apply) {
        super.applyToolbarPadding(apply);
        // The shop id must be read before loadData, because loadOrders sends it as shopid.
        shopId = getIntent().getStringExtra("shopId");

        eventHelper = new EventBusHelper();
        eventHelper.register(activityListener);

        // initView must run before loadData, because loadOrders reads searchEdit and fills the
        // adapter that it creates.
        initView();

        loadData();
    }

    EventBusHelper.NoOpPayEventListener activityListener = new EventBusHelper.NoOpPayEventListener() {
        @Override
        public void onPaySuccess() {
            super.onPaySuccess();
            // only react to payments started from this screen
            if (!TextUtils.equals(UserSession.getInstance().getPayActivityName(), ShopOrderListActivity.class.getSimpleName())) {
                return;
            }

            // Stays null when no payment was started from the order menu, so an unrelated pay
            // event changes nothing.
            if (selectedOrder != null) {
                // Only the local copy changes and the row redraws; no reload is requested from the
                // server.
                selectedOrder.setState("待发货");
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void releaseResources() {
        super.releaseResources();
        // eventHelper is null if this runs before applyToolbarPadding has registered the listener.
        if (eventHelper != null) {
            eventHelper.unregister(activityListener);
        }
    }

    private void initView() {
        if (toolBar != null) {
            toolBar.setTitle("订单列表");
        }
        findViewById(R.id.iv_right).setOnClickListener(clickListener);

        searchEdit = findViewById(R.id.et_search);
        filterText = findViewById(R.id.tv_filter);
        filterText.setOnClickListener(clickListener);

        refreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.rv_content);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,
                false));
        // The adapter wraps the same orders list that the callbacks clear and extend, so
        // notifyDataSetChanged is enough to show new data.
        adapter = new OrderAdapter(orders);
        recyclerView.setAdapter(adapter);

        // The base class's loadingView appears while orders is empty, including after a response
        // with no orders.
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
                // Each scroll to the end requests one more page; loadOrders then appends instead
                // of replacing.
                loadNextPage();
            }
        });
    }

    private void refresh() {
        resetList = true;
        showProgress = true;
        // Resets to the first page so the new filter or search starts from the top.
        page = 1;
        loadData();
    }

    private void loadNextPage() {
        resetList = false;
        showProgress = true;
        page++;
        loadData();
    }

    private void loadData() {
        // The openid is fetched lazily. A load started before the login callback returns goes
        // through the login again, because openId is still null.
        if (openId == null) {
            loginWechat(new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    openId = (String) result;
                    loadOrders();
                }
            });
        } else {
            loadOrders();
        }
    }

    private void loadOrders() {
        if (resetList) {
            keys = searchEdit.getText().toString().trim();
        }

        // Every field is sent as a string. For example, page 2 with the second filter gives
        // page=2, perpage=20 and yz=1.
        Map<String, String> params = new HashMap<>();
        params.put("do", "goods_order");
        params.put("shopid", shopId);
        params.put("iscorp", UserSession.getInstance().getIsCorp());
        params.put("page", "" + page);
        params.put("perpage", "20");
        params.put("openid", openId);
        params.put("keys", keys);
        params.put("yz", "" + filterIndex);

        // These copies pin this request's mode and page. The callback may run after another
        // refresh has changed the fields, and it must still clear or append and judge "more pages"
        // for the request that produced it.
        final boolean requestReset = resetList;
        final int requestPage = page;
        new HttpManager.Builder(context)
                .setParams(params)
                .setShowProgress(!showProgress)
                .setLoadingText("正在加载......")
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {

                        ShopOrderListBean bean = new ShopOrderListBean(jsonObject);
                        if (requestReset) {
                            // Clearing happens only when the data arrives, so the old rows stay
                            // visible while a refresh is in flight.
                            orders.clear();
                        }
                        orders.addAll(bean.getOrder());
                        adapter.notifyDataSetChanged();
                        // The last argument compares the requested page with the page count the
                        // server reports. For example, page 2 of 3 gives true and page 3 of 3
                        // gives false.
                        finishSwipeRefresh(refreshLayout, adapter, requestPage < Integer.parseInt(bean.getPagenum()));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (!requestReset) {
                            // Undoes loadNextPage's increment so the next scroll asks for the same
                            // page again. For example, if page 3 fails, page returns to 2 and the
                            // retry requests 3.
                            page--;
                        }
                        // An error passes true as the last argument, so the list is not marked as
                        // finished after a failed load.
                        finishSwipeRefresh(refreshLayout, adapter, true);
                    }
                }).build().execute("https://www.shop.example/api/user.php");
    }

    /**
     * Implementing LoadMoreModule is what lets getLoadMoreModule in initView return a module;
     * addLoadMoreModule builds it for this adapter.
     */
    private class OrderAdapter extends BaseQuickAdapter<ShopOrderUserBean, BaseViewHolder> implements LoadMoreModule {

        public OrderAdapter(List<ShopOrderUserBean> data) {
            super(R.layout.item_shop_order, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ShopOrderUserBean order) {

            TextView orderNoText = helper.getView(R.id.tv_order_no);
            TextView nameText = helper.getView(R.id.tv_name);
            TextView noteText = helper.getView(R.id.tv_note);
            TextView mobileText = helper.getView(R.id.tv_mobile);
            TextView stateText = helper.getView(R.id.tv_state);
            TextView priceText = helper.getView(R.id.tv_price);
            TextView confirmButton1 = helper.getView(R.id.tv_button1);
            TextView confirmButton2 = helper.getView(R.id.tv_button2);

            TextView timeText = helper.getView(R.id.tv_time);
            TextView addressText = helper.getView(R.id.tv_address);

            orderNoText.setText("订单号：" + order.getOrderid());
            nameText.setText("姓名：" + order.getTelman());
            noteText.setText("备注：" + order.getMsn());
            priceText.setText("￥" + order.getTotalfee());
            addressText.setText("地址：" + order.getAddress());
            timeText.setText("时间：" + DateUtils.formatTimestamp(order.getDateline(), "yyyy-MM-dd HH:mm"));

            mobileText.setText(order.getMobile());
            stateText.setText(order.getState());

            // A states value of "3" shows only the first button and "2" only the second; any other
            // value hides both. Both buttons send the same request, tagged with the current states
            // value.
            if (order.getStates().equals("3")) {
                confirmButton1.setVisibility(View.VISIBLE);
                confirmButton2.setVisibility(View.GONE);
            } else if (order.getStates().equals("2")) {
                confirmButton1.setVisibility(View.GONE);
                confirmButton2.setVisibility(View.VISIBLE);
            } else {
                confirmButton1.setVisibility(View.GONE);
                confirmButton2.setVisibility(View.GONE);
            }

            // Listeners are set on every bind because rows are recycled; each bind captures the
            // order now shown in that row.
            confirmButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateOrderState(order.getStates(), order.getOrderid());
                }
            });

            confirmButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateOrderState(order.getStates(), order.getOrderid());
                }
            });

            helper.getView(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOrderMenu(order);
                }
            });
        }

        @NonNull
        @Override
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }
    }

    private void showOrderMenu(final ShopOrderUserBean order) {
        String[] items;
        // The menu depends on st. "0" offers details, delete and online pay, with pay left out
        // when the session disables payment. "3" and "9" offer details and delete. Any other value
        // offers details only.
        if ((order.getSt().equals("0") || order.getSt().equals("3") || order.getSt().equals("9"))) {
            if (order.getSt().equals("0")) {
                if (UserSession.getInstance().isPayDisabled()) {
                    items = new String[]{"查看详情", "删除订单"};
                } else {
                    items = new String[]{"查看详情", "删除订单", "在线支付"};
                }
            } else {
                items = new String[]{"查看详情", "删除订单"};
            }
        } else {
            items = new String[]{"查看详情"};
        }
        DialogUtils.showListDialog(context, "", items, new DialogUtils.ItemSelectListener() {
            @Override
            public void onItemSelected(int which) {
                // which is the position in items, so branch 2 can only be reached when the pay
                // entry was offered.
                if (which == 0) {//查看详情
                    Intent intent = new Intent(context, ShopOrderDetailActivity.class);
                    intent.putExtra("ginfo", order.getGinfo());
                    startActivity(intent);
                } else if (which == 1) {//删除订单
                    deleteOrder(order);
                } else if (which == 2) {//在线支付
                    selectedOrder = order;
                    PayConfigBean configBean = selectedOrder.getPayInfo();
                    if (configBean != null) {
                        // total_fee is already in fen, as every other pay caller passes it.
                        startPay(configBean.getOut_trade_no(), configBean.getTotal_fee(), configBean.getSubject());
                    } else {
                        ToastUtils.showToast(context, "没有支付信息");
                    }
                }
            }
        });
    }

    private void deleteOrder(final ShopOrderUserBean order) {
        // The order id and corp flag travel in the query string, not as posted parameters.
        String url = "https://www.shop.example/api/user.php?do=order_del&orderid=" + order.getOrderid() + "&iscorp=" + UserSession.getInstance().getIsCorp();
        new HttpManager.Builder(context)
                .setShowProgress(true)
                .setLoadingText("删除订单......")
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // This reply reports success in the status field; any other value leaves
                        // the list unchanged and shows the failure toast.
                        if (data.optString("status").equals("1")) {
                            // Removes the row locally instead of reloading, so the current page
                            // and scroll position are kept.
                            orders.remove(order);
                            adapter.notifyDataSetChanged();
                            Toast.makeText(context, "删除订单成功！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "删除订单失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .build()
                .execute(url);
    }

    private void updateOrderState(final String states, String orderId) {
        String url = "https://www.shop.example/api/user.php?do=ent_order&orderid=" + orderId + "&st=" + states;
        // States "2" picks one progress label and any other value picks the other.
        final String opDesc = states.equals("2") ? "发货" : "收货";
        new HttpManager.Builder(context)
                .setShowProgress(true)
                .setLoadingText("正在" + opDesc + "......")
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // This reply reports success in state, not status as deleteOrder reads it.
                        // On success the first page reloads with the progress dialog, because
                        // showProgress is cleared.
                        if (data.optString("state").equals("1")) {
                            resetList = true;
                            showProgress = false;
                            page = 1;
                            loadData();
                        } else {
                            ToastUtils.showToast(context, data.optString("msg"));
                        }
                    }
                })
                .build()
                .execute(url);
    }

    private void startPay(String orderId, int money, String title) {
        // One PayHelper is created on first use and reused for later payments from this screen.
        if (payHelper == null) {
            payHelper = new PayHelper(this);
        }
        payHelper.pay(orderId, money, title);
    }
}
