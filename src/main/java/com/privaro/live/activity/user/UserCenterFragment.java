/*
 * Shows the account screen: a header that switches between a login prompt, a shopper profile and a
 * merchant panel with balance and prepaid quotas, above a menu list built from UserSession.
 * refreshUserState reads the session, toggles the header sections, starts the merchant stats
 * request and refills the entities list that the adapter renders. Menu taps are routed by item
 * label to activities or web pages. Buying quota goes from an input dialog to a server order and
 * then PayHelper, and a pay-success listener on EventBusHelper triggers another refresh. Header
 * views are bound in initToolBar, so that must run before refreshUserState dereferences them.
 */
package com.privaro.live.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.update.bean.UpdateData;
import com.privaro.live.R;
import com.privaro.live.activity.cart.ShopingCartActivity;
import com.privaro.live.activity.catagory.TwoDimensionalCodeActivity;
import com.privaro.live.activity.collect.UserCollectActivity;
import com.privaro.live.activity.promotion.ShopLeadActivity;
import com.privaro.live.activity.promotion.ShopOrderListActivity;
import com.privaro.live.activity.user.bean.UserCenterEntity;
import com.privaro.live.activity.user.bean.UserLoginBean;
import com.privaro.live.activity.user.setting.UserPwdUpdateAndFindActivity;
import com.privaro.live.activity.user.setting.UserSettingActivity;
import com.privaro.live.activity.user.shop.CouponXiaofeiActivity;
import com.privaro.live.activity.user.shop.UserCuxiaoRecordListActivity;
import com.privaro.live.activity.user.shop.UserMiaoshaRecordListActivity;
import com.privaro.live.activity.user.shop.UserShopDetailActivity;
import com.privaro.live.activity.user.shop.UserShopTixianActivity;
import com.privaro.live.activity.webview.DetailWebViewActivity;
import com.privaro.live.adapter.UserCenterAdapter;
import com.privaro.live.base.ABaseFragment;
import com.privaro.live.bean.EventMessage;
import com.privaro.live.bean.PayConfigBean;
import com.privaro.live.database.dao.PushDao;
import com.privaro.live.database.dao.impl.PushDaoImpl;
import com.privaro.live.erweima.CaptureActivity;
import com.privaro.live.util.DialogHelper;
import com.privaro.live.util.EventBusHelper;
import com.privaro.live.util.GlideImageEngine;

import http.HttpManager;

import pay.PayHelper;

import push.PushMessage;
import push.PushSync;
import push.PushTagCache;

import repository.UpdateRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.NumberUtils;
import app.util.ToastUtils;

import org.json.JSONObject;

import upgrade.UpdateUtil;

import session.UserSession;

/**
 * Implements View.OnClickListener so one onClick switch, keyed by view id, serves the logout
 * button and every clickable header view.
 */
public class UserCenterFragment extends ABaseFragment implements View.OnClickListener {
    //base
    private Context activityContext;
    private ImageView headImage;
    private TextView nameView, phoneView;
    /**
     * Shopper-only header block, visible only for a logged-in non-merchant; shopSection is shown
     * instead for merchants and for the logged-out state.
     */
    private LinearLayout userSection;

    //public shop
    private RelativeLayout shopSection;
    /**
     * Copy of UserSession.isLoggedIn() taken in refreshUserState; the charge, cart and withdraw
     * handlers test this copy, so it reflects the session as of the last refresh.
     */
    private boolean isLoggedIn;
    /**
     * Copied from the login bean on each logged-in refresh and left as they are on logout; shopId
     * goes into every merchant request, intent and URL built here.
     */
    private String username, userId, shopId;
    private LinearLayout headerLayout, userInfoLayout, loginLayout;
    private EventBusHelper eventBusHelper;
    private Button logoutButton;
    private PayHelper payHelper;

    //shop
    private int rechargeMoney, smsMoney, clickMoney;
    /**
     * Merchant-panel views filled by loadShopStats; rechargeMoney, smsMoney and clickMoney above
     * hold server amounts in hundredths, which every display divides by 100 before formatting.
     */
    private TextView clickRemainView, smsRemainView, smsChargeView, clickChargeView, balanceView, usernameView, withdrawView;

    //list
    private PushDao pushDao;
    /**
     * Receives the same tag set that logout sends through PushSync, so the cached tags match what
     * was sent.
     */
    private PushTagCache configManager;
    private RecyclerView recyclerView;
    private UserCenterAdapter adapter;
    /**
     * Handed to the adapter by reference: refreshUserState clears and refills this same list, then
     * notifies the adapter, so assigning a new list here would leave the adapter showing the old
     * one.
     */
    private List<UserCenterEntity> entities = new ArrayList<>();
    /**
     * Dispatches on the entry label with exact string matches, so each label here must stay
     * identical to the one added in refreshUserState or the tap silently does nothing.
     */
    UserCenterAdapter.EntryClickListener itemClickListener = new UserCenterAdapter.EntryClickListener() {
        @Override
        public void onEntryClick(UserCenterEntity entity) {
            // The first five labels are handled before the login check and therefore work for
            // logged-out visitors too.
            if (entity.getItemName().equals("向导网二维码")) {
                showScanMenu();
            } else if (entity.getItemName().equals("设置")) {
                UserSettingActivity.start(getActivity());
            } else if (entity.getItemName().equals("股票统计")) {
                // Builds the page URL from the session's current city id each time, so a city
                // change is picked up without a refresh.
                String url = "https://mob.shop-portal.example/shares_city.php?cityid=" + UserSession.getInstance().getCityInfo().getCityidlong();
                DetailWebViewActivity.startPage(context, entity.getItemName(), url);
            } else if (entity.getItemName().equals("股权查询")) {
                startActivity(new Intent(context, UserStockSearchActivity.class));
            } else if (entity.getItemName().equals("合同会员")) {
                DetailWebViewActivity.startPage(context, entity.getItemName(), "http://mob.member-portal.example/member_admin.php");
            } else {
                // Every remaining label needs a logged-in session; without one the user gets a
                // toast and no screen opens.
                if (!UserSession.getInstance().isLoggedIn()) {
                    ToastUtils.showToast(activityContext, "您还没有登录！");
                    return;
                }
                if (entity.getItemName().equals("个人资料")) {
                    Intent intent = new Intent(activityContext, GetUserInfoActivity.class);
                    intent.putExtra("userid", userId);
                    startActivity(intent);
                } else if (entity.getItemName().equals("修改密码")) {
                    Intent intent = new Intent(activityContext, UserPwdUpdateAndFindActivity.class);
                    intent.putExtra("userid", userId);
                    intent.putExtra("shopid", shopId);
                    // Passes code 2 to the shared password screen, alongside both user and shop
                    // ids.
                    intent.putExtra("code", 2);
                    startActivity(intent);
                } else if (entity.getItemName().equals("消费记录")) {
                    Intent intent = new Intent(activityContext, UserXiaofeiJiluActivity.class);
                    intent.putExtra("userid", userId);
                    startActivity(intent);
                } else if (entity.getItemName().equals("促销记录")) {
                    // Merchants get a native list; shoppers get a web page keyed by their user id.
                    if (UserSession.getInstance().isMerchant()) {
                        Intent intent = new Intent(activityContext, UserCuxiaoRecordListActivity.class);
                        intent.putExtra("userid", userId);
                        intent.putExtra("username", username);
                        startActivity(intent);
                    } else {
                        DetailWebViewActivity.startPage(context, entity.getItemName(), "https://mob.shop-portal.example/user_admin/coupon.php?stype=app&userid=" + userId);
                    }
                } else if (entity.getItemName().equals("秒杀记录")) {
                    Intent intent = new Intent(activityContext, UserMiaoshaRecordListActivity.class);
                    intent.putExtra("userid", userId);
                    intent.putExtra("username", username);
                    startActivity(intent);
                } else if (entity.getItemName().equals("我的订单")) {
                    if (UserSession.getInstance().isMerchant()) {
                        Intent intent = new Intent(activityContext, ShopOrderListActivity.class);
                        // Clears the stored "order" push entries for the matching role key before
                        // opening, so the next refreshUserState no longer hands them to the
                        // adapter.
                        pushDao.removePushBeanMenu(activityContext, "shopmb", "order");
                        intent.putExtra("shopId", shopId);
                        startActivity(intent);
                    } else {
                        pushDao.removePushBeanMenu(activityContext, "usermb", "order");
                        DetailWebViewActivity.startPage(context, entity.getItemName(), "https://mob.shop-portal.example/user_admin/goods.php?stype=app&userid=" + userId);
                    }
                } else if (entity.getItemName().equals("我的发布")) {
                    DetailWebViewActivity.startPage(context, entity.getItemName(), "https://mob.shop-portal.example/user_admin/info.php?stype=app&userid=" + userId);
                } else if (entity.getItemName().equals("消费验证")) {
                    if (UserSession.getInstance().isMerchant()) {
                        Intent intent = new Intent(activityContext, CouponXiaofeiActivity.class);
                        intent.putExtra("shopid", shopId);
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(activityContext, "您还不是商户！");
                    }
                } else if (entity.getItemName().equals("我的店铺")) {
                    Intent intent = new Intent(activityContext, UserShopDetailActivity.class);
                    // Passes the menu label itself as shopName and an empty code.
                    intent.putExtra("shopName", entity.getItemName());
                    intent.putExtra("shopId", shopId);
                    intent.putExtra("code", "");
                    startActivity(intent);
                } else if (entity.getItemName().equals("我的新闻")) {
                    if (UserSession.getInstance().isMerchant()) {
                        Intent intent = new Intent(activityContext, NewsListActivity.class);
                        intent.putExtra("shopId", shopId);
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(activityContext, "您还不是商户！");
                    }
                } else if (entity.getItemName().equals("我的留言")) {
                    if (UserSession.getInstance().isMerchant()) {
                        Intent intent = new Intent(activityContext, UserMsgListActivity.class);
                        intent.putExtra("shopId", shopId);
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(activityContext, "您还不是商户！");
                    }
                } else if (entity.getItemName().equals("我的促销")) {
                    if (UserSession.getInstance().isMerchant()) {
                        pushDao.removePushBeanMenu(activityContext, "shopmb", "coupon");
                        // The key is rebuilt on every tap, so it always uses the current day's
                        // date.
                        String url = "https://mob.shop-portal.example/goods_coupon.php?act=olist&shopid=" + shopId + "&key=" + buildShopKey();
                        DetailWebViewActivity.startPage(context, "促销管理", url);
                    } else {
                        ToastUtils.showToast(activityContext, "您还不是商户！");
                    }
                } else if (entity.getItemName().equals("我的商品")) {
                    String url = "https://mob.shop-portal.example/goods_coupon.php?act=glist&shopid=" + shopId + "&key=" + buildShopKey();
                    DetailWebViewActivity.startPage(context, "商品管理", url);
                }
            }
        }
    };

    public static UserCenterFragment newInstance() {
        return new UserCenterFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_center;
    }

    @Override
    public void initToolBar(Boolean showBack, View view) {
        super.initToolBar(showBack, view);
        // The logout button starts hidden; refreshUserState shows it once a logged-in session is
        // found.
        logoutButton = (Button) view.findViewById(R.id.btn_login_out);
        logoutButton.setOnClickListener(this);
        logoutButton.setVisibility(View.GONE);
        // The header is inflated with no parent and attached through the adapter, so it scrolls as
        // the first row of the list.
        View headerView = LayoutInflater.from(activityContext).inflate(R.layout.layout_user_center_top, null);
        userInfoLayout = (LinearLayout) headerView.findViewById(R.id.layout_user_info);
        headerLayout = (LinearLayout) headerView.findViewById(R.id.layout_header);
        usernameView = (TextView) headerView.findViewById(R.id.text_username);
        balanceView = (TextView) headerView.findViewById(R.id.text_balance);
        withdrawView = (TextView) headerView.findViewById(R.id.btn_withdraw);
        smsRemainView = (TextView) headerView.findViewById(R.id.text_sms_remain);
        clickRemainView = (TextView) headerView.findViewById(R.id.text_cxl_remain);
        loginLayout = (LinearLayout) headerView.findViewById(R.id.layout_login_regist);
        headerView.findViewById(R.id.btn_login).setOnClickListener(this);
        headerView.findViewById(R.id.btn_collect).setOnClickListener(this);
        smsChargeView = (TextView) headerView.findViewById(R.id.btn_sms_charge);
        clickChargeView = (TextView) headerView.findViewById(R.id.btn_cxl_charge);
        smsChargeView.setOnClickListener(this);
        clickChargeView.setOnClickListener(this);
        headerView.findViewById(R.id.btn_shopping_cart).setOnClickListener(this);
        headerView.findViewById(R.id.btn_withdraw).setOnClickListener(this);
        shopSection = (RelativeLayout) headerView.findViewById(R.id.layout_shop_above);
        userSection = (LinearLayout) headerView.findViewById(R.id.layout_user_above);
        headImage = (ImageView) headerView.findViewById(R.id.iv_head_img);
        nameView = (TextView) headerView.findViewById(R.id.text_name);
        phoneView = (TextView) headerView.findViewById(R.id.text_phone);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        // The adapter is created over entities, which is empty until the first refreshUserState
        // fills it.
        adapter = new UserCenterAdapter(entities);
        recyclerView.setAdapter(adapter);
        adapter.addHeaderView(headerView);
        adapter.setListener(itemClickListener);
        // Runs after the adapter exists so the update callback can set its flag; the callback
        // still null-checks the adapter.
        checkUpdate();
    }

    @Override
    public void resetLazyLoad() {
        // Drops the pay listener registered by a charge tap; a later tap registers it again
        // through registerEventListener.
        super.resetLazyLoad();
        if (null != eventBusHelper) {
            eventBusHelper.unregister(payEventListener);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                Intent intent = new Intent(activityContext, LoginActivity.class);
                // Request code 1 is not handled in onActivityResult; login state is picked up
                // because onResume calls refreshUserState when this fragment returns.
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_login_out:
                DialogUtils.showAlertDialog(activityContext, "提示", "确定退出登录吗？", "确定", "取消", true, new DialogUtils.EmptyDialogListener() {
                    @Override
                    public void onPositive() {
                        super.onPositive();
                        // Session flags are cleared first because logout and refreshUserState both
                        // read UserSession, and type 0 makes the next menu rebuild take the non-1
                        // branch.
                        UserSession.getInstance().setLoggedIn(false);
                        UserSession.getInstance().setUserType(0);
                        logout();
                        refreshUserState();
                        // Broadcast so other screens listening on EventBusHelper can react to the
                        // login status change.
                        EventBusHelper.postEvent(EventMessage.getInstance("action_login_status_chage"));
                    }
                });
                break;
            case R.id.btn_cxl_charge:
                if (isLoggedIn) {
                    // Registered before the dialog opens so the later pay result reaches
                    // payEventListener.
                    registerEventListener();
                    // The unit price is shown from clickMoney in hundredths; for example 150
                    // becomes 1.5 before formatTwoDecimals. It is 0 until loadShopStats has
                    // answered.
                    DialogHelper.showCouponDialog(context, "查询量充值", "查询量：", "X " + NumberUtils.formatTwoDecimals(String.valueOf((clickMoney / 100f))) + "元/次", new DialogHelper.InputIntegerListener() {
                        @Override
                        public void onIntegerInput(String num) {
                            buyClickQuota(num);
                        }
                    });
                } else {
                    ToastUtils.showToast(activityContext, "您还没有登录");
                }
                break;
            case R.id.btn_sms_charge:
                if (isLoggedIn) {
                    registerEventListener();
                    DialogHelper.showCouponDialog(context, "", "条数充值：", "X " + NumberUtils.formatTwoDecimals(String.valueOf((smsMoney / 100f))) + "元/条", new DialogHelper.InputIntegerListener() {
                        @Override
                        public void onIntegerInput(String num) {
                            buySmsQuota(num);
                        }
                    });
                } else {
                    ToastUtils.showToast(activityContext, "您还没有登录");
                }
                break;
            case R.id.btn_withdraw:
                // Login is checked inside startWithdraw, unlike the neighbouring cases that check
                // it inline.
                startWithdraw();
                break;
            case R.id.btn_collect:
                startActivity(new Intent(context, UserCollectActivity.class));
                break;
            case R.id.btn_shopping_cart:
                if (isLoggedIn) {
                    startActivity(new Intent(context, ShopingCartActivity.class));
                } else {
                    ToastUtils.showToast(activityContext, "您还没有登录");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan started by showScanMenu with request code 0 is handled here.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("result");
            // Scanned text without the expected site marker is just shown as a toast and goes no
            // further.
            if (!result.contains("shop-portal")) {
                Toast.makeText(activityContext, result, Toast.LENGTH_SHORT).show();
                return;
            }
            // Takes everything after the last "="; for "...?shopid=123" this gives "123", and text
            // with no "=" yields the whole string because lastIndexOf returns -1. This local
            // shadows the field shopId.
            String shopId = result.substring(result.lastIndexOf("=") + 1);
            if (shopId != null && !shopId.equals("")) {
                Intent intent = new Intent(activityContext, ShopLeadActivity.class);
                intent.putExtra("statu", "");
                intent.putExtra("shopId", shopId);
                intent.putExtra("cityId", UserSession.getInstance().getCityInfo().getCityidlong());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here; initToolBar and most handlers use this context for views, toasts and
        // intents.
        activityContext = getActivity();
        configManager = PushTagCache.getInstance();
        pushDao = new PushDaoImpl();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this fragment re-reads the session, which covers login, logout elsewhere
        // and finished sub-screens.
        refreshUserState();
    }

    /**
     * Asks the server to create a query-quota order for num units; only onSuccess is overridden,
     * and a status of 1 carries the pay fields that PayConfigBean reads.
     */
    private void buyClickQuota(String num) {
        Map<String, String> params = new HashMap<>();
        params.put("do", "shop_fwl");
        params.put("shopid", shopId);
        params.put("click_fwl", num);
        new HttpManager.Builder(context).setParams(params).setShowProgress(true).setCallback(new HttpManager.EmptyHttpCallback() {
            @Override
            public void onSuccess(JSONObject jObject) {
                if (jObject.optInt("status") == 1) {
                    PayConfigBean payConfigBean = new PayConfigBean().setPayJson(jObject);
                    startPay(payConfigBean.getOut_trade_no(), payConfigBean.getTotal_fee(), payConfigBean.getSubject());
                } else {
                    // Any other status shows the server's msg text and no payment starts.
                    ToastUtils.showToast(context, jObject.optString("msg"));
                }
            }
        }).build().execute("https://www.shop-portal.example/api/user.php");
    }

    /**
     * Same flow as buyClickQuota but for push message quota, sending the count as "charging".
     */
    private void buySmsQuota(String num) {
        Map<String, String> params = new HashMap<>();
        params.put("do", "shop_sms");
        params.put("shopid", shopId);
        params.put("charging", num);
        new HttpManager.Builder(context).setParams(params).setShowProgress(true).setCallback(new HttpManager.EmptyHttpCallback() {
            @Override
            public void onSuccess(JSONObject jObject) {
                if (jObject.optInt("status") == 1) {
                    PayConfigBean payConfigBean = new PayConfigBean().setPayJson(jObject);
                    startPay(payConfigBean.getOut_trade_no(), payConfigBean.getTotal_fee(), payConfigBean.getSubject());
                } else {
                    ToastUtils.showToast(context, jObject.optString("msg"));
                }
            }
        }).build().execute("https://www.shop-portal.example/api/user.php");
    }

    /**
     * Passes the installed version code both to the repository and, through the lambda, to
     * onUpdateChecked for comparison; the fragment is the observer's lifecycle owner.
     */
    private void checkUpdate() {
        int update = AppUtils.getVersionCode(context);
        new UpdateRepository().checkVersion(context, update, false).observe(UserCenterFragment.this, updateData -> onUpdateChecked(update, updateData));
    }

    /**
     * Rebuilds the whole screen from UserSession: header visibility, merchant stats, push entries
     * and the menu list. Called from onResume, after logout and after a payment success.
     */
    private void refreshUserState() {
        // Stays null when logged out, and that null is what the adapter receives as its menu list.
        List<PushMessage> pushMessages = null;
        isLoggedIn = UserSession.getInstance().isLoggedIn();
        if (isLoggedIn) {
            UserLoginBean userLoginBean = UserSession.getInstance().getLoginBean();
            username = userLoginBean.getUsername();
            userId = userLoginBean.getUserid();
            shopId = userLoginBean.getShopid();
            loginLayout.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.VISIBLE);
            usernameView.setText(username);
            logoutButton.setVisibility(View.VISIBLE);
            if (UserSession.getInstance().isMerchant()) {
                // Asynchronous; balance and unit prices keep their previous values until the
                // response arrives.
                loadShopStats();
                pushMessages = pushDao.getPushBeans(activityContext, "shopmb");
                AppUtils.bindShopViews(balanceView, withdrawView, headerLayout);
                shopSection.setVisibility(View.VISIBLE);
                userSection.setVisibility(View.GONE);
            } else {
                pushMessages = pushDao.getPushBeans(activityContext, "usermb");
                AppUtils.bindUserViews(balanceView, withdrawView, headerLayout);
                userSection.setVisibility(View.VISIBLE);
                shopSection.setVisibility(View.GONE);
                nameView.setText(username);
                phoneView.setText(userLoginBean.getUserphone());
                // Falls back to the bundled head image through the placeholder argument.
                GlideImageEngine.getInstance().loadWithPlaceholder(context, userLoginBean.getHeadimgurl(), headImage, R.drawable.user_info_head);
            }
        } else {
            loginLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
            logoutButton.setVisibility(View.GONE);
            // Logged-out visitors see the merchant section, not the shopper one.
            shopSection.setVisibility(View.VISIBLE);
            userSection.setVisibility(View.GONE);
        }

        // The list is refilled in place so the adapter keeps its reference.
        entities.clear();
        // When getUserType() returns 1, only the four shared entries appended below are listed.
        if (UserSession.getInstance().getUserType() != 1) {
            if (UserSession.getInstance().isMerchant()) {
                entities.add(new UserCenterEntity("修改密码", R.drawable.shop_user_password, 0));
                entities.add(new UserCenterEntity("消费验证", R.drawable.shop_user_top2, 0));
                // Entries with an empty label, icon 0 and third argument 1 sit between groups; a
                // label of "" matches no branch in the click listener.
                entities.add(new UserCenterEntity("", 0, 1));
                entities.add(new UserCenterEntity("我的店铺", R.drawable.shop_user_top3, 0));
                entities.add(new UserCenterEntity("我的订单", R.drawable.user_order, 0));
                entities.add(new UserCenterEntity("我的促销", R.drawable.user_promotion, 0));
                entities.add(new UserCenterEntity("我的商品", R.drawable.baby_recommend, 0));
                entities.add(new UserCenterEntity("我的新闻", R.drawable.user_publish, 0));
                entities.add(new UserCenterEntity("我的留言", R.drawable.user_publish, 0));
                entities.add(new UserCenterEntity("促销记录", R.drawable.baby_recommend, 0));
                entities.add(new UserCenterEntity("", 0, 1));
                entities.add(new UserCenterEntity("股票统计", R.drawable.user_xcyx, 0));
                entities.add(new UserCenterEntity("股权查询", R.drawable.user_zwxz, 0));
            } else {
                entities.add(new UserCenterEntity("个人资料", R.drawable.ic_userinfo_shopper, 0));
                entities.add(new UserCenterEntity("", 0, 1));
                entities.add(new UserCenterEntity("促销记录", R.drawable.baby_recommend, 0));
                entities.add(new UserCenterEntity("我的订单", R.drawable.user_order, 0));
                entities.add(new UserCenterEntity("我的发布", R.drawable.user_publish, 0));
                entities.add(new UserCenterEntity("消费记录", R.drawable.user_order, 0));
                entities.add(new UserCenterEntity("秒杀记录", R.drawable.user_promotion, 0));
            }
        }
        // Appended for every session state, including logged out.
        entities.add(new UserCenterEntity("合同会员", R.drawable.ic_userinfo_shopper, 0));
        entities.add(new UserCenterEntity("", 0, 1));
        entities.add(new UserCenterEntity("设置", R.drawable.ic_userinfo_setting, 0));
        entities.add(new UserCenterEntity("向导网二维码", R.drawable.ic_userinfo_erweima, 0));

        // Guards the first call in case the adapter has not been created yet; pushMessages is
        // passed even when null.
        if (adapter != null) {
            adapter.setMenuList(pushMessages);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the merchant's withdrawable balance and the unit prices for both quotas; prices of
     * zero or less hide the matching charge button and remaining-count text.
     */
    private void loadShopStats() {
        Map<String, String> params = new HashMap<>();
        params.put("do", "shop_recharge");
        params.put("shopid", "" + shopId);
        new HttpManager.Builder(context).setParams(params).setCallback(new HttpManager.EmptyHttpCallback() {
            @Override
            public void onSuccess(JSONObject jObject) {
                if (jObject.optInt("status") == 1) {
                    rechargeMoney = jObject.optInt("recharge");
                    // Amount is in hundredths, so a value of 12345 shows as 123.45 after
                    // formatting.
                    float ss = rechargeMoney / 100f;
                    balanceView.setText("可提现金：￥" + NumberUtils.formatTwoDecimals("" + ss));

                    smsMoney = jObject.optInt("smsmoney");
                    if (smsMoney > 0) {
                        smsChargeView.setVisibility(View.VISIBLE);
                        smsRemainView.setVisibility(View.VISIBLE);
                        smsRemainView.setText("促销推送剩余条数：" + jObject.optInt("charging"));
                    } else {
                        smsChargeView.setVisibility(View.GONE);
                        smsRemainView.setVisibility(View.GONE);
                    }

                    clickMoney = jObject.optInt("click_money");
                    if (clickMoney > 0) {
                        clickChargeView.setVisibility(View.VISIBLE);
                        clickRemainView.setVisibility(View.VISIBLE);
                        clickRemainView.setText("查询量剩余次数：" + jObject.optString("click_fwl"));
                    } else {
                        clickChargeView.setVisibility(View.GONE);
                        clickRemainView.setVisibility(View.GONE);
                    }
                }
            }
        }).build().execute("https://www.shop-portal.example/api/user.php");
    }

    /**
     * Stores the update data and tells the adapter whether a newer version exists.
     */
    private void onUpdateChecked(int update, UpdateData updateData) {
        UpdateUtil.saveUpdateData(activityContext, updateData);
        // True only when the server version is strictly higher, e.g. installed 41 against new 42;
        // equal versions give false.
        boolean updateVisibility = update < updateData.getNewVersion();

        if (adapter != null) {
            adapter.setShowSetting(updateVisibility);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Refreshes after a successful payment so the new balance and quota counts are loaded.
     */
    EventBusHelper.NoOpPayEventListener payEventListener = new EventBusHelper.NoOpPayEventListener() {
        @Override
        public void onPaySuccess() {
            super.onPaySuccess();
            // Ignores pay events when UserSession reports another page as current, so a payment
            // made elsewhere does not refresh this screen.
            if (!TextUtils.equals(UserSession.getInstance().getCurrentPage(), UserCenterFragment.class.getSimpleName())) {
                return;
            }
            refreshUserState();
        }
    };

    /**
     * The helper is created lazily on the first charge tap and reused afterwards.
     */
    private void registerEventListener() {
        if (eventBusHelper == null) {
            eventBusHelper = new EventBusHelper();
        }
        eventBusHelper.register(payEventListener);
    }

    /**
     * One PayHelper, bound to this fragment, is created on first use and reused for every later
     * order.
     */
    private void startPay(String outTradeNo, int totalFee, String subject) {
        if (payHelper == null) {
            payHelper = new PayHelper(this);
        }
        payHelper.pay(outTradeNo, totalFee, subject);
    }

    private void logout() {
        //重置推送标签为当前城市和默认标签
        PushSync.sendDefault(activityContext);
        String cityIdLong = UserSession.getInstance().getCityInfo().getCityidlong();
        // The new tag set holds only the current city id and "3", replacing whatever tags the
        // logged-in session had.
        Set<String> set = new HashSet<>();
        set.add(cityIdLong);
        set.add("3");
        PushSync.sendTags(activityContext, set);
        // Stores the same set locally after sending it.
        configManager.setTags(set);
    }

    private void startWithdraw() {
        if (isLoggedIn) {
            Intent intent = new Intent(activityContext, UserShopTixianActivity.class);
            intent.putExtra("shopid", shopId);
            // Passes the balance in hundredths as last set by loadShopStats, which is 0 if that
            // request has not succeeded yet.
            intent.putExtra("money", rechargeMoney);
            startActivity(intent);
        } else {
            ToastUtils.showToast(activityContext, "您还没有登录");
        }
    }

    private void showScanMenu() {
        String[] items = {"向导网二维码", "店铺二维码扫描"};
        DialogUtils.showSheetDialog(activityContext, items, new DialogUtils.ItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                // Index 0 shows the code screen; index 1 opens the camera scanner whose result
                // arrives in onActivityResult with request code 0.
                if (index == 0) {
                    startActivity(new Intent(activityContext, TwoDimensionalCodeActivity.class));
                } else if (index == 1) {
                    Intent openCameraIntent = new Intent(activityContext, CaptureActivity.class);
                    startActivityForResult(openCameraIntent, 0);
                }
            }
        });
    }

    //由店铺ID和当天日期生成请求校验key
    private String buildShopKey() {
        // Date as month and day, e.g. "0305" for 5 March, so the key changes daily.
        String d = AppUtils.getCurrentDate("MMdd");
        String raw = d + "KEY_SALT_PLACEHOLDER";
        // The date plus a fixed suffix is encoded first, then shopId is prefixed to that digest
        // and the whole is encoded again.
        String digest = AppUtils.encode(raw);
        String finalKey = AppUtils.encode(shopId + digest);
        return finalKey;
    }
}
