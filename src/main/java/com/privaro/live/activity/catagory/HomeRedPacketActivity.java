/*
 * Shows a paged list of red packets for the user's default city, with a header that shows the
 * located area and the user's balance. Setup in applyToolbarPadding ends by getting an openid
 * through loginWechat. Each loadData response replaces or extends redPacketList and resets the
 * balance, the share info and whether a phone number is bound. Claiming a packet runs a WeChat
 * Moments share, then receiveRedPacket, then a reload that updates only the balance. A located
 * current city must match the default city before any packet can be claimed, and withdrawal needs
 * a balance of at least 1.
 */
package com.privaro.live.activity.catagory;

import android.Manifest;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.google.gson.Gson;
import com.privaro.live.MainActivity;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.adapter.HomeRedPacketAdapter;
import com.privaro.live.activity.catagory.bean.CuxiaoMapModel;
import com.privaro.live.activity.catagory.bean.HomeRedPacketBean;
import com.privaro.live.activity.catagory.bean.InfoMapModel;
import com.privaro.live.activity.catagory.bean.ShareBean;
import com.privaro.live.activity.promotion.PromotionListMainActivity;
import com.privaro.live.activity.promotion.ShopCuxiaoDetailActivity;
import com.privaro.live.activity.promotion.ShopLeadActivity;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.bean.CityBean;
import com.privaro.live.util.DialogHelper;
import com.privaro.live.util.shapelayout.RoundTextView;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.ToastUtils;

import http.HttpManager;

import share.ShareHelper;
import share.SharePlatformDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import session.UserSession;

public class HomeRedPacketActivity extends ABaseActivity implements View.OnClickListener {

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private HomeRedPacketAdapter adapter;
    /**
     * Null until loginWechat returns; the refresh and load-more listeners check it and fetch it
     * first instead of loading.
     */
    private String openId;
    /**
     * Zero-based page index sent to the server; refreshData resets it to 0, loadNextPage raises
     * it, and a failed load-more lowers it again.
     */
    private int page;
    /**
     * Long-form id of the session's default city, sent as the city parameter on every request and
     * compared with the current city before a claim.
     */
    private String cityIdLong;
    /**
     * Passed negated to setShowProgress, so the progress dialog appears only while this is false;
     * both refreshData and loadNextPage set it to true.
     */
    private boolean showLoading;
    /**
     * Replaced on each successful load; its id is 0 when no phone is bound, and submitWithdraw
     * sends it as uid.
     */
    private HomeRedPacketBean.BaseBean baseInfo;
    private boolean phoneBound;
    /**
     * Makes the automatic bind prompt in loadData appear at most once for this activity instance.
     */
    private boolean bindPrompted;
    private RoundTextView withdrawButton;
    /**
     * Withdrawable amount; a value of 1 or more turns the withdraw button blue and allows the
     * withdraw dialog to open.
     */
    private float balance;
    private TextView balanceText;
    /**
     * Null until the first successful load, so shareApp does nothing before then.
     */
    private ShareBean shareInfo;
    private UserSession userSession;
    /**
     * Set just before the reload that follows a claim, so that response updates the balance and
     * bound state but leaves the list alone.
     */
    private boolean reloadAfterReceive;
    /**
     * Backing list owned by the adapter; loadData clears it only for first-page responses and
     * otherwise appends to it.
     */
    private List<HomeRedPacketBean.ListBean> redPacketList = new ArrayList<>();
    /**
     * Read when a response arrives through a copy taken in loadData, so a later refresh or page
     * change cannot change how an earlier response is merged.
     */
    private boolean isFirstPage = true;
    HomeRedPacketAdapter.RedPacketClickListener itemListener = new HomeRedPacketAdapter.RedPacketClickListener() {
        @Override
        public void onReceiveClick(HomeRedPacketBean.ListBean item) {
            // A claim is allowed only when the located current city has the same long id as the
            // default city the list was loaded for; a null current city, meaning no location yet,
            // also blocks it.
            CityBean cityBean = userSession.getCurrentCity();
            if (cityBean != null && cityIdLong.equals(cityBean.getCityidlong())) {
                // Unbound users are sent to the phone dialog instead; the share-then-claim path
                // needs a bound phone.
                if (phoneBound) {
                    shareRedPacket(item);
                } else {
                    bindPhone();
                }
            } else {
                ToastUtils.showToast(context, "该活动只限当前地区");
            }
        }

        @Override
        public void onDetailClick(HomeRedPacketBean.ListBean item) {
            // Dispatches on the item's type string; a type that is not listed does nothing. The
            // scat and icat branches pass the same catid twice and take the name and module id
            // from the item's category.
            if (item.getType().equals("home")) {
                startActivity(new Intent(context, MainActivity.class));
            } else if (item.getType().equals("shop")) {
                ShopLeadActivity.start(context, item.getDump_id());
            } else if (item.getType().equals("scat")) {
                CuxiaoMapModel cuxiaoMapModel = new CuxiaoMapModel(cityId, cityIdLong, item.getCategory().getCatid(), item.getCategory().getCatid(), item.getCategory().getCatname());
                PromotionListMainActivity.start(context, cuxiaoMapModel);
            } else if (item.getType().equals("info")) {
                InfoDetailActivity.start(context, item.getDump_id());
            } else if (item.getType().equals("icat")) {
                InfoMapModel infoMapModel = new InfoMapModel(cityId, item.getCategory().getCatid(), item.getCategory().getCatid(), item.getCategory().getCatname(), item.getCategory().getModid());
                InfoListMainActivity.start(context, infoMapModel);
            } else if (item.getType().equals("coup")) {
                ShopCuxiaoDetailActivity.start(context, item.getDump_id());
            }
        }
    };
    private TextView locationText;
    private LocationClient locationClient;
    private String cityId;
    /**
     * True means the next good location fix should update the current city; it is cleared after
     * one fix and set again by a tap on the location row.
     */
    private boolean needLocate = true;

    @Override
    public void applyToolbarPadding(Boolean isCheckLogin) {
        super.applyToolbarPadding(isCheckLogin);
        userSession = UserSession.getInstance();
        // Default-city ids are read before anything else, because the listeners and every request
        // below use cityIdLong and cityId.
        cityIdLong = userSession.getDefaultCity().getCityidlong();
        cityId = userSession.getDefaultCity().getCityid();
        View headerView = LayoutInflater.from(context).inflate(R.layout.layout_hongbao_header, null);
        headerView.findViewById(R.id.changyong_location_layout).setOnClickListener(this);
        locationText = headerView.findViewById(R.id.locate_result_textview);
        CityBean currentCity = userSession.getCurrentCity();
        // A location request is made only when the session has no current city yet; otherwise the
        // saved city name is shown directly.
        if (currentCity == null) {
            requestLocation();
        } else {
            locationText.setText("当前区域：" + currentCity.getCityname());
        }

        withdrawButton = headerView.findViewById(R.id.hongbao_tixian_button);
        balanceText = headerView.findViewById(R.id.my_balance_textview);

        withdrawButton.setOnClickListener(this);
        findViewById(R.id.share_hongbao_button).setOnClickListener(this);

        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        recyclerView = findViewById(R.id.hongbao_recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new HomeRedPacketAdapter(redPacketList);
        // Keeps the header visible while the list is empty, so the balance and location stay on
        // screen while the loading view is shown.
        adapter.setHeaderWithEmptyEnable(true);
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(loadingView);
        adapter.setClickListener(itemListener);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without an openid the spinner is stopped here; fetchOpenId starts it again and
                // reloads once loginWechat answers.
                if (openId == null) {
                    swipeRefresh.setRefreshing(false);
                    fetchOpenId();
                } else {
                    refreshData();
                }
            }
        });


        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (openId == null) {
                    // Ends the load-more state at once so the footer is not stuck while the openid
                    // is fetched and page 0 is reloaded.
                    adapter.getLoadMoreModule().loadMoreComplete();
                    fetchOpenId();
                } else {
                    loadNextPage();
                }
            }
        });

        //初始化后先获取数据
        fetchOpenId();
    }

    public void requestLocation() {
        // With location services off, the permission prompt is skipped and the area is shown as
        // unknown.
        if (AppUtils.isLocationEnabled(context)) {
            requestPermissions("需要您同意定位权限，是否开启？", true, new ABaseActivity.ResultCallback() {
                @Override
                public void onResult(Object returnValue) {
                    super.onResult(returnValue);
                    // The callback's value is parsed as an int, and the client is built and
                    // started only when it equals 1; any other value leaves the area text
                    // unchanged.
                    if (Integer.parseInt(returnValue.toString()) == 1) {
                        locationClient = new LocationClient(context);

                        // The listener is registered before start so the first fix is not missed;
                        // the client is kept in a field so a later tap can restart it without
                        // asking for permission again.
                        locationClient.setLocOption(UserSession.getInstance().getLocationOption());
                        locationClient.registerLocationListener(new LocationReceiver());
                        locationClient.start();
                    }
                }
            }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            ToastUtils.showToast(context, "当前定位不可用");
            locationText.setText("当前区域：未知区域");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hongbao_home;
    }


    private class LocationReceiver extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only GPS, network, offline and cached fixes count as success; a null or any other
            // type shows the unknown area and leaves the client running.
            if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
                    && location.getLocType() != BDLocation.TypeNetWorkLocation
                    && location.getLocType() != BDLocation.TypeOffLineLocation
                    && location.getLocType() != BDLocation.TypeCacheLocation)) {
                ToastUtils.showToast(context, "定位失败！");
                locationText.setText("当前区域：未知区域");
            } else {
                // The saved coordinates and the current city change only on the first good fix
                // after a request, so repeated callbacks cannot overwrite the city.
                if (needLocate) {
                    needLocate = false;
                    String province = location.getProvince();
                    String city = location.getCity();
                    String district = location.getDistrict();
                    userSession.saveLocation(location.getLongitude(), location.getLatitude());
                    // The city lookup may return null; the null is still stored as the current
                    // city, which blocks claims until a later fix finds a match.
                    CityBean cityBean = userSession.findCity(province, city, district);
                    userSession.setCurrentCity(cityBean);

                    if (cityBean != null) {
                        locationText.setText("当前区域：" + cityBean.getCityname());
                    } else {
                        locationText.setText("当前区域：未知区域");
                    }
                }
                // Stopped after every good fix, so a tap on the location row must call start
                // again.
                locationClient.stop();
            }
        }
    }

    private void loadNextPage() {
        // Marks the next response as an append, not a replace, before the page number is raised.
        isFirstPage = false;
        showLoading = true;
        page++;
        loadData();
    }

    private void submitWithdraw(String alipay) {
        Map<String, String> params = new HashMap<>();
        params.put("do", "uid_tixian");
        // The uid comes from baseInfo, so this needs at least one successful load, which
        // showWithdrawDialog guarantees through the balance check.
        params.put("uid", baseInfo.getId() + "");
        params.put("city", cityIdLong);
        params.put("uname", alipay);

        new HttpManager.Builder(context).setParams(params).setShowProgress(true).setCallback(new HttpManager.EmptyHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.optInt("status") == 1) {
                    //成功后刷新价格
                    balance -= Math.floor(balance);
                    updateBalanceView();
                }
                ToastUtils.showToast(context, response.optString("msg"));
            }
        }).build().execute("http://www.citylife.example/api/mode.php");
    }

    private void showWithdrawDialog() {
        // Matches the grey button: below 1 the tap does nothing, so a balance of 0.99 never opens
        // the dialog.
        if (balance < 1) {
            return;
        }

        DialogHelper.showSingleInputDialog(context, new DialogHelper.DialogCallbackAdapter() {
            @Override
            public void onInput(String input) {
                super.onInput(input);
                // The entered text is sent as uname with no local check; an empty entry is still
                // submitted.
                submitWithdraw(input);
            }
        });
    }

    private void fetchOpenId() {
        loginWechat(new ResultCallback() {
            @Override
            public void onResult(Object returnValue) {
                // Assumes loginWechat returns the openid as a String; the refresh runs only after
                // that.
                openId = (String) returnValue;

                swipeRefresh.setRefreshing(true);
                refreshData();
            }
        });
    }

    private void refreshData() {
        isFirstPage = true;
        showLoading = true;
        page = 0;
        loadData();
    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("do", "redurl");
        params.put("openid", openId);
        params.put("city", cityIdLong);
        // Fixed page size of 12 items.
        params.put("perpage", "12");
        params.put("page", String.valueOf(page));
        // Snapshots of isFirstPage and page, taken so the callback merges this response into the
        // list for the page it actually asked for.
        final boolean requestFirstPage = isFirstPage;
        final int requestPage = page;
        new HttpManager.Builder(context).setParams(params).setShowProgress(!showLoading).setCallback(new HttpManager.EmptyHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                HomeRedPacketBean allBean = new Gson().fromJson(response.toString(), HomeRedPacketBean.class);
                baseInfo = allBean.getBase();
                balance = baseInfo.getRecharge();
                shareInfo = allBean.getShareBean();
                updateBalanceView();
                if (reloadAfterReceive) {
                    reloadAfterReceive = false;
                } else {
                    if (requestFirstPage) {
                        redPacketList.clear();
                    }
                    redPacketList.addAll(allBean.getList());
                    adapter.notifyDataSetChanged();
                }
                // More pages exist while the next index is below the server's page count; with 3
                // pages, page 0 gives 1 < 3 (more) and page 2 gives 3 < 3 (no more).
                finishSwipeRefresh(swipeRefresh, adapter, requestPage + 1 < allBean.getPagenum());


                //绑定过后，再从此页面分享就不再提示绑定了
                if (baseInfo.getId() == 0) {
                    phoneBound = false;
                    if (!bindPrompted) {
                        bindPrompted = true;
                        bindPhone();
                    }
                } else {
                    phoneBound = true;
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Undoes the increment from loadNextPage so the next scroll asks for the same page
                // again; the more flag stays true so loading can be retried.
                if (!isFirstPage && !reloadAfterReceive) {
                    page--;
                }
                finishSwipeRefresh(swipeRefresh, adapter, true);
            }
        }).build().execute("http://www.citylife.example/api/mode.php");
    }

    private void bindPhone() {
        // Restricts entry to the phone keypad; a confirmed number goes to joinPartners, and cancel
        // does nothing extra.
        DialogHelper.showTypedInputDialog(context, "绑定手机号", InputType.TYPE_CLASS_PHONE, new DialogHelper.DialogCallbackAdapter() {
            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onInput(String input) {
                super.onInput(input);
                joinPartners(input);
            }
        });
    }

    private void updateBalanceView() {
        // Uses the same threshold of 1 as showWithdrawDialog, so the button colour shows whether a
        // tap will open the dialog.
        if (balance >= 1) {
            withdrawButton.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.blue1));
        } else {
            withdrawButton.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.gray3));
        }
        balanceText.setText("您的零钱累计：" + AppUtils.formatAmount(balance) + "元");
    }

    //分享App
    private void shareApp() {
        if (shareInfo == null) {
            return;
        }
        SharePlatformDialog.showSharePanel(context, new SharePlatformDialog.OnPlatformSelectedListener() {
            @Override
            public void onPlatformSelected(String platformName) {
                ShareHelper helper = new ShareHelper();
                // Passes no listener, so sharing the app has no follow-up step, unlike
                // shareRedPacket.
                helper.share(context, shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getUrl(), shareInfo.getLogo(), platformName, null);
            }
        });
    }

    //分享红包
    private void shareRedPacket(HomeRedPacketBean.ListBean item) {
        ShareHelper shareHelper = new ShareHelper();
        // The platform is always WeChat Moments, and only a completed share leads to the claim
        // request; error and cancel only show a toast.
        shareHelper.share(context, item.getShare_title(), item.getShare_content(),
                item.getUrl(), item.getImg(), WechatMoments.NAME, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        if (item != null) {
                            receiveRedPacket(item);
                        }
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtils.showToast(context, "分享出错");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtils.showToast(context, "取消分享");
                    }
                });
    }

    private void joinPartners(String phoneNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("do", "join_partners");
        params.put("mobile", phoneNumber);
        params.put("city", cityIdLong);
        params.put("openid", openId);
        new HttpManager.Builder(context).setParams(params).setShowProgress(true).setCallback(new HttpManager.EmptyHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Only a success status marks the phone as bound; the server message is shown
                // either way.
                if (response.optInt("status") == 1) {
                    //成功就不再提示绑定
                    phoneBound = true;
                }
                ToastUtils.showToast(context, response.optString("msg"));
            }
        }).build().execute("http://www.citylife.example/api/mode.php");
    }

    private void receiveRedPacket(HomeRedPacketBean.ListBean item) {
        Map<String, String> params = new HashMap<>();
        params.put("do", "red_huode");
        params.put("redid", item.getId());
        params.put("city", cityIdLong);
        params.put("openid", openId);
        new HttpManager.Builder(context).setParams(params).setShowProgress(true).setCallback(new HttpManager.EmptyHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.optInt("status") == 1) {
                    //刷新列表和提示领取成功
                    item.setIs_qg(1);
                    adapter.notifyDataSetChanged();
                    DialogUtils.showNoticeDialog(context, response.optString("msg"), "好的",
                            new DialogUtils.EmptyDialogListener() {
                                @Override
                                public void onPositive() {
                                    super.onPositive();
                                    // The reload waits for the user to dismiss the notice; it uses
                                    // the current page and flag so only the balance and bound
                                    // state are refreshed, not the list.
                                    reloadAfterReceive = true;
                                    loadData();
                                }
                            });

                } else {
                    ToastUtils.showToast(context, response.optString("msg"));
                }
            }
        }).build().execute("http://www.citylife.example/api/mode.php");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hongbao_tixian_button:
                showWithdrawDialog();
                break;
            case R.id.share_hongbao_button:
                shareApp();
                break;
            case R.id.changyong_location_layout:
                // Re-arms needLocate so the next fix updates the city even if an earlier fix
                // already set it.
                needLocate = true;
                locationText.setText("当前区域：定位中......");
                if (locationClient != null) {
                    // A client from an earlier grant is restarted; without one, the full
                    // permission path runs.
                    locationClient.start();
                } else {
                    requestLocation();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            // Stops the client in case a lookup is still running, because a failed fix never stops
            // it.
            locationClient.stop();
        }
    }
}
