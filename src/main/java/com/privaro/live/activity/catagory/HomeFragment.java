/*
 * Builds a city-scoped home screen: initToolBar binds the toolbar, banner, category grid, link
 * grid and a two-tab feed, then checks location permission, which either starts a location fix or
 * goes straight to loading data. Each reload (pull-to-refresh, a located city, a picked city, or
 * no location) runs refreshAll, which fetches the top ads, the red-packet and news buttons, the
 * service phone and the share data for currentCity, then refreshes only the visible tab. City
 * changes from the location prompt or from the city picker (request code 1) are written to
 * currentCity and the user session before reloading. A paid call stores callPhone and orderId in
 * startPayment, and the registered pay listener reads them on success to cache the number and dial
 * it.
 */
package com.privaro.live.activity.catagory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import banner.ImageBanner;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.flyco.tablayout.CommonTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.privaro.live.MainActivity;
import com.privaro.live.activity.catagory.adapter.ShouyeGirdAdapter;
import com.privaro.live.activity.catagory.bean.CuxiaoMapModel;
import com.privaro.live.activity.catagory.bean.HomeGridEntity;
import com.privaro.live.activity.catagory.bean.HomeLikedBean;
import com.privaro.live.activity.catagory.bean.InfoMapModel;
import com.privaro.live.activity.catagory.bean.PicListBean;
import com.privaro.live.activity.catagory.bean.ServicePhoneBean;
import com.privaro.live.activity.catagory.bean.ShareBean;
import com.privaro.live.activity.city.select.CitySelectActivity;
import com.privaro.live.activity.promotion.PromotionListMainActivity;
import com.privaro.live.activity.promotion.ShopNewsSeckillActivity;
import com.privaro.live.activity.promotion.ShopSeckillListActivity;
import com.privaro.live.activity.promotion.fragment.ShopSeckillListFragment;
import com.privaro.live.activity.publish.PublishMainActivity;
import com.privaro.live.activity.search.SearchableActivity;
import com.privaro.live.activity.webview.DetailWebViewActivity;
import com.privaro.live.adapter.HomeLinkedAdapter;
import com.privaro.live.base.ABaseFragment;
import com.privaro.live.bean.CateEntityBean;
import com.privaro.live.bean.CityBean;
import com.privaro.live.bean.DetailsListInfoBean;
import com.privaro.live.bean.HttpRespondBean;
import com.privaro.live.bean.PayConfigBean;
import com.privaro.live.bean.TabEntity;
import com.privaro.live.dViewModel.InfoViewModel;
import com.privaro.live.database.dao.PushDao;
import com.privaro.live.database.dao.impl.PushDaoImpl;
import com.privaro.live.util.BaseConfig;
import com.privaro.live.util.ConfigManager;
import com.privaro.live.util.DialogHelper;
import com.privaro.live.util.EventBusHelper;
import com.privaro.live.util.KeyValueCache;
import com.privaro.live.util.RecyclerGridManager;
import com.privaro.live.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PrefsHelper;

import base.InfoBean;
import session.UserSession;

import dialog.AddVipCallDialog;

import http.HttpManager;

import pay.PayHelper;

import push.PushMessage;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.functions.Consumer;

import share.ShareHelper;
import share.ShareRecorder;
import share.SharePlatformDialog;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HomeFragment extends ABaseFragment implements View.OnClickListener {

    /**
     * Created only in startLocation when location services are on. It is stopped after the first
     * usable fix, after a failed fix, and in resetLazyLoad.
     */
    private LocationClient locationClient;
    private CommonTabLayout tabLayout;
    /**
     * Its cityidlong scopes every API request. It starts from the session city and is replaced by
     * a confirmed located city or a city-picker result.
     */
    private CityBean currentCity;
    /**
     * Index 0 holds HomeInfoFragment and index 1 holds ShopSeckillListFragment. refreshAll casts
     * by these positions, so the order must match initTabs.
     */
    private ArrayList<Fragment> tabFragments;
    private TextView cityText;
    private Button shopRedButton;
    private Button newsButton;
    /**
     * The "pid" from the shopred response block, passed as the category id when the red-packet
     * shop button is tapped. It stays null until loadRedPacketInfo succeeds.
     */
    private String redPacketId;
    private Button callButton;
    /**
     * Stays null until the kefu request succeeds. The call button click returns early while it is
     * null.
     */
    private String servicePhone;
    private LinearLayout adLayout;
    private ImageBanner bannerController;
    private RelativeLayout shopRedLayout;
    private RelativeLayout newsLayout;
    private ShouyeGirdAdapter gridAdapter;
    private HomeLinkedAdapter linkedAdapter;
    /**
     * Backs gridAdapter. refreshGridData replaces the contents in place so the adapter keeps the
     * same list reference.
     */
    private final List<HomeGridEntity> gridData = new ArrayList<>();
    private final List<HomeLikedBean> likedData = new ArrayList<>();
    private EventBusHelper accountNotifier;
    private ImageView redPacketImage;
    /**
     * Built lazily from cateEntities in the same order, so grid position n maps to cateEntities
     * index n in onCategoryClick.
     */
    private List<HomeGridEntity> gridEntities;
    private List<CateEntityBean> cateEntities;
    private String shopRedBtnText;
    private String newsUrl;
    private String newsBtnText;
    private UserSession userSession;
    /**
     * Page URL opened by the 同城外送 entry. It comes from the service phone response and is empty
     * until that request succeeds.
     */
    private String delivery;
    /**
     * Cleared at the start of each loadShareInfo, so shareToPlatform shows its no-parameters toast
     * until a fresh response arrives.
     */
    private ShareBean shareInfo;
    private PayHelper paymentHelper;
    /**
     * Holds the number of a pending paid call. It is set by startPayment or submitMemberId and
     * cleared on pay failure, pay cancel and resetLazyLoad.
     */
    private String callPhone;
    private String orderId;
    private SmartRefreshLayout refreshLayout;
    /**
     * Set on the first accepted fix, so later callbacks to this instance are ignored. Nothing
     * shown resets it.
     */
    private boolean locationReceived;
    private RxPermissions permissionRequester;
    private PrefsHelper preferenceStore;
    private ConfigManager voicePlayer;
    private PushDao pushDao;
    /**
     * Stored "integral" push messages. A non-empty list shows the red dot, and tapping the
     * red-packet shop button clears the list.
     */
    private List<PushMessage> pushBeans = new ArrayList<>();
    ShouyeGirdAdapter.OnItemClickListener gridClickListener = new ShouyeGirdAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            onCategoryClick(position);
        }
    };
    /**
     * Registered in initToolBar and unregistered in resetLazyLoad. Each pay callback below only
     * touches the pending-call fields.
     */
    EventBusHelper.NoOpPayEventListener accountListener = new EventBusHelper.NoOpPayEventListener() {
        @Override
        public void onPaySuccess() {
            super.onPaySuccess();
            // Pay events are not tied to this screen, so the listener acts only when the session's
            // current page name is this class's simple name.
            if (!TextUtils.equals(UserSession.getInstance().getCurrentPageName(), HomeFragment.class.getSimpleName())) {
                return;
            }
            // An empty callPhone means no call is waiting on this payment, so nothing is cached or
            // dialed.
            if (!TextUtils.isEmpty(callPhone)) {
                // Caches the number under the order id before dialing, which is why startPayment
                // must set both fields first.
                KeyValueCache.getInstance().put(orderId, callPhone);
                requestCallPhone(callPhone, false);
            }
        }

        @Override
        public void onPayFailure() {
            super.onPayFailure();
            // Cleared so that a later unrelated success event does not dial a stale number.
            callPhone = null;
        }

        @Override
        public void onPayCancel() {
            super.onPayCancel();
            callPhone = null;
        }

        @Override
        public void onLoginStatusChanged() {
            super.onLoginStatusChanged();
            // The share URL embeds the user id, so the share data is reloaded whenever the login
            // state changes.
            loadShareInfo();
        }
    };

    /**
     * Input type 2 is passed through unchanged. Whatever text the user confirms is sent, with the
     * listing, to submitMemberId.
     */
    private void promptMemberId(DetailsListInfoBean info) {
        DialogHelper.showTypedInputDialog(context, "输入会员ID", 2, new DialogHelper.DialogCallbackAdapter() {
            @Override
            public void onInput(String text) {
                super.onInput(text);
                submitMemberId(text, info);
            }
        });
    }

    /**
     * Shows the server's pay message. Only the positive button starts payment; cancelling leaves
     * every field untouched.
     */
    private void confirmPayment(DetailsListInfoBean info, PayConfigBean payInfo) {
        DialogUtils.showAlertDialog(context, "提示", payInfo.getMsg(), "好的", "取消", true, new DialogUtils.EmptyDialogListener() {
            @Override
            public void onPositive() {
                super.onPositive();
                startPayment(info, payInfo);
            }
        });
    }

    /**
     * The loading dialog shown here is dismissed by the first LocationReceiver callback. When
     * location services are off, the stored city is used and data is reloaded at once.
     */
    private void startLocation() {
        if (AppUtils.isLocationEnabled(context)) {
            showDefaultLoading();
            locationClient = new LocationClient(context);
            locationClient.setLocOption(UserSession.getInstance().getLocationOption());
            locationClient.registerLocationListener(new LocationReceiver());
            locationClient.start();
        } else {
            ToastUtils.showToast("当前定位不可用");
            reloadData(false);
        }
    }

    /**
     * A new InfoViewModel is made per call, and its LiveData is observed with this fragment as
     * lifecycle owner. On success it shows the server message, records the listing's phone and
     * dials it. On failure it only dismisses the loading dialog.
     */
    private void submitMemberId(String memberId, DetailsListInfoBean info) {
        showDefaultLoading();
        InfoViewModel viewModel = new InfoViewModel();
        viewModel.fetchInfo(info.getId(), info.getCatid(), memberId).observe(HomeFragment.this, new Observer<HttpRespondBean<InfoBean>>() {
            @Override
            public void onChanged(HttpRespondBean<InfoBean> infoBeanHttpRespondBean) {
                dismissLoadingDialog();
                if (infoBeanHttpRespondBean.isSuccess()) {
                    ToastUtils.showToast(infoBeanHttpRespondBean.msg);
                    callPhone = info.getTel();
                    requestCallPhone(callPhone, false);
                }
            }
        });
    }

    private void openCitySelect() {
        Intent selectIntent = new Intent(context, CitySelectActivity.class);
        // Request code 1 is the one onActivityResult checks for a picked city.
        startActivityForResult(selectIntent, 1);
    }

    private void refreshGridData() {
        gridData.clear();
        // getGridEntities returns the cached list after its first build, so this restores the same
        // entity objects that updateCityPromotion may have renamed.
        gridData.addAll(getGridEntities());
        gridAdapter.notifyDataSetChanged();
    }

    private void recordShare() {
        ShareRecorder recorder = new ShareRecorder(context);
        // Reports a share with the tag "home", false and no extra data.
        recorder.reportShare("home", false, null);
    }

    /**
     * 更新首页今日发布入口名称
     */
    private void updateCityPromotion() {
        // gridAdapter is null until initToolBar runs, so a call before then does nothing. Only the
        // first entry with catid "269" is renamed: city id "118" gives "今日发布", and any other city
        // gives "今日促销".
        if (gridAdapter != null) {
            for (HomeGridEntity entity : gridEntities) {
                if (entity.getCatid().equals("269")) {
                    entity.setImgTitle(UserSession.getInstance().getCity().getCityid().equals("118") ? "今日发布" : "今日促销");
                    break;
                }
            }
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only checks, never prompts. If either location permission is held, it records state 1 and
     * locates; otherwise it loads data for the stored city. Prompting happens later from the city
     * tap in handleLocationPermission.
     */
    private void checkLocationPermission() {
        permissionRequester = new RxPermissions(HomeFragment.this);
        boolean fineGranted = permissionRequester.isGranted("android.permission.ACCESS_FINE_LOCATION");
        boolean coarseGranted = permissionRequester.isGranted("android.permission.ACCESS_COARSE_LOCATION");
        if (fineGranted || coarseGranted) {
            // Stored state under "FINE_LOCATION"/"location_enable": 0 means unset, 1 means granted
            // and 2 means refused. handleLocationPermission branches on these values.
            preferenceStore.putInt("FINE_LOCATION", "location_enable", 1);
            startLocation();
        } else {
            reloadData(false);
        }
    }

    /**
     * Each grid entity copies an icon resource, a name and a catid from the matching category
     * bean, so both lists stay the same length and order.
     */
    private List<HomeGridEntity> getGridEntities() {
        if (gridEntities == null) {
            gridEntities = new ArrayList<>();
            for (CateEntityBean item : getCateEntities()) {
                gridEntities.add(new HomeGridEntity(item.getResId(), item.getCatname(), item.getCatid()));
            }
        }
        return gridEntities;
    }

    /**
     * The order of these sixteen entries fixes the grid order. Routing in onCategoryClick is by
     * name, so entries with an empty catid rely on a name branch there, such as 本地购物 and 限时秒杀.
     */
    private List<CateEntityBean> getCateEntities() {
        if (cateEntities == null) {
            cateEntities = new ArrayList<>();
            cateEntities.add(new CateEntityBean("", "-10000", "本地购物", 2131230869));
            cateEntities.add(new CateEntityBean("", "", "限时秒杀", 2131230899));
            cateEntities.add(new CateEntityBean("4", "155", "招聘求职", 2131230878));
            cateEntities.add(new CateEntityBean("1", "351", "商铺租售", 2131230882));
            cateEntities.add(new CateEntityBean("1", "350", "住房出租", 2131230905));
            cateEntities.add(new CateEntityBean("1", "161", "住房出售", 2131230903));
            cateEntities.add(new CateEntityBean("1", "164", "新楼盘", 2131230909));
            cateEntities.add(new CateEntityBean("", "341", "全城电话", 2131230871));
            cateEntities.add(new CateEntityBean("", "269", "今日促销", 2131230934));
            cateEntities.add(new CateEntityBean("2", "251", "二手市场", 2131230886));
            cateEntities.add(new CateEntityBean("3", "205", "男士征婚", 2131230907));
            cateEntities.add(new CateEntityBean("3", "206", "女士征婚", 2131230911));
            cateEntities.add(new CateEntityBean("", "326", "招生培训", 2131230884));
            cateEntities.add(new CateEntityBean("", "304", "人才库", 2131230919));
            cateEntities.add(new CateEntityBean("", "299", "遗失找寻", 2131230943));
            cateEntities.add(new CateEntityBean("6", "194", "招商加盟", 2131230875));
        }
        return cateEntities;
    }

    private void loadShareInfo() {
        shareInfo = null;
        // "0" is sent for guests and for corporate accounts (iscorp "1"). Only logged-in personal
        // users send their own user id.
        String memberId = "0";
        if (userSession.isLogin() && !userSession.getUser().getIscorp().equals("1")) {
            memberId = userSession.getUser().getUserid();
        }
        String shareUrl = "http://www.site.example/api/mode.php?do=home_share&cityid=" + currentCity.getCityidlong() + "&userid=" + memberId;
        // Only a success callback is set. A failed request leaves shareInfo null, so sharing
        // reports no parameters.
        HttpManager manager = new HttpManager.Builder(context).setCallback(new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(JSONObject o) {
                shareInfo = new ShareBean(o);
            }
        }).build();
        manager.execute(shareUrl);
    }

    private void loadRedPacketInfo() {
        String rpUrl = "http://www.site.example/api/mode.php?do=newsjifen&cityid=" + currentCity.getCityidlong();
        HttpManager manager = new HttpManager.Builder(context).setCallback(new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(JSONObject o) {
                // Expects "shopred" and "news" objects, each with a "show" flag. The value "1"
                // shows its layout and stores the button text plus the pid or url; any other value
                // hides the layout.
                JSONObject redObject = o.optJSONObject("shopred");
                boolean shopRedExist = redObject.optString("show").equals("1");
                if (shopRedExist) {
                    AppUtils.showView(shopRedLayout);
                    shopRedBtnText = redObject.optString("btn");
                    redPacketId = redObject.optString("pid");
                    shopRedButton.setText(shopRedBtnText);
                } else {
                    AppUtils.hideView(shopRedLayout);
                }
                JSONObject newsObject = o.optJSONObject("news");
                boolean newsExist = newsObject.optString("show").equals("1");
                if (newsExist) {
                    AppUtils.showView(newsLayout);
                    newsUrl = newsObject.optString("url");
                    newsBtnText = newsObject.optString("btn");
                    newsButton.setText(newsBtnText);
                } else {
                    AppUtils.hideView(newsLayout);
                }
            }
        }).build();
        manager.execute(rpUrl);
    }

    private void refreshPushData() {
        // The result of the "shop" query is not kept. Only the "integral" list drives the red dot.
        pushDao.getPushBeans(context, "shop");
        pushBeans = pushDao.getPushBeans(context, "integral");
        // gridAdapter being set means initToolBar has already bound redPacketImage, which makes
        // the visibility update valid.
        if (gridAdapter != null) {
            redPacketImage.setVisibility(pushBeans.size() > 0 ? View.VISIBLE : View.GONE);
            gridAdapter.notifyDataSetChanged();
        }
    }

    private void loadServicePhone() {
        String kfUrl = "http://www.site.example/api/mode.php?do=kefu&cityid=" + currentCity.getCityidlong();
        HttpManager manager = new HttpManager.Builder(context).setCallback(new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(JSONObject o) {
                // Saves the service phone and the delivery URL for later clicks, and stores the
                // extra release numbers in the session.
                ServicePhoneBean serviceInfo = new ServicePhoneBean(o);
                servicePhone = serviceInfo.getMob();
                String delTitle = serviceInfo.getMsg();
                delivery = serviceInfo.getDelivery();
                String elseTitle = serviceInfo.getReleaseMobTitle();
                List mobs = serviceInfo.getAllmob();
                // Concatenating with "" turns a null title into the text "null" rather than
                // passing null.
                userSession.saveReleaseMobs("" + elseTitle, mobs);
                // When the response has no message, the call button keeps the text it already has.
                if (delTitle != null) {
                    callButton.setText(delTitle);
                }
            }
        }).build();
        manager.execute(kfUrl);
    }

    private void playVoice(String voiceUrl) {
        // Plays only for a non-empty URL while voice is enabled in the session. The player
        // reference is kept so onStop and onDestroyView can reach it.
        if (!TextUtils.isEmpty(voiceUrl) && UserSession.getInstance().isVoiceEnabled()) {
            voicePlayer = ConfigManager.getInstance().init(context, new BaseConfig() {

            });
            voicePlayer.play(voiceUrl);
        }
    }

    private void initTabs(View view) {
        // Both tabs share refreshLayout, so their loading can end the pull-to-refresh indicator.
        HomeInfoFragment infoFragment = HomeInfoFragment.newInstance();
        infoFragment.setListeners(refreshLayout, new HomeInfoFragment.PayVoiceListener() {
            @Override
            public void onPayRequired(DetailsListInfoBean detailsInfo, PayConfigBean payInfo) {
                // Listings in a VIP-call category that have text get the multi-option dialog. All
                // others get a plain pay confirmation.
                if (UserSession.getInstance().isVipCallCategory(detailsInfo.getCatid()) && !TextUtils.isEmpty(detailsInfo.getText())) {
                    showPayDialog(payInfo, detailsInfo);
                } else {
                    confirmPayment(detailsInfo, payInfo);
                }
            }

            @Override
            public void onVoiceReady(String url) {
                playVoice(url);
            }
        });
        ShopSeckillListFragment shopSeckillListFragment = ShopSeckillListFragment.newInstance();
        shopSeckillListFragment.setRefreshLayout(refreshLayout);
        // Fragments and tab titles are added in the same order, because the tab layout pairs them
        // by position and refreshAll depends on index 0 and index 1.
        tabFragments = new ArrayList<>(2);
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>(2);
        tabFragments.add(infoFragment);
        tabFragments.add(shopSeckillListFragment);
        tabEntities.add(new TabEntity("最新信息"));
        tabEntities.add(new TabEntity("最新优惠"));
        tabLayout = view.findViewById(2131297253);
        tabLayout.setTabData(tabEntities, getActivity(), 2131296876, tabFragments);
    }

    private void loadTopAds() {
        // The banner data is keyed by city long id. The ad layout is hidden again after every
        // successful load.
        String adUrl = "http://www.site.example/api/mode.php?do=topads&cityid=" + currentCity.getCityidlong();
        HttpManager manager = new HttpManager.Builder(context).setCallback(new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(JSONObject o) {
                PicListBean picListBean = new PicListBean(o);
                bannerController.setData(currentCity.getCityidlong(), picListBean.getAds());
                adLayout.setVisibility(View.GONE);
            }
        }).build();
        manager.execute(adUrl);
    }

    /**
     * Routing is by display name, not by catid, so renaming a label in getCateEntities changes
     * where it goes. Any name with no branch falls to the info list. For example, "招聘求职" opens
     * InfoListMainActivity with catid "155" used as both the category and subcategory id.
     */
    private void onCategoryClick(int position) {
        CateEntityBean entityBean = getCateEntities().get(position);
        String catename = entityBean.getCatname();
        if (catename.equals("教育培训")) {
            openPromotionList(entityBean);
        } else if (catename.equals("顺风车")) {
            CatagoryListActivity.start(getActivity(), catename, entityBean.getCatid());
        } else if (catename.equals("新特产品") || catename.equals("向导商城")) {
            NewsGoodsActivity.start(context, catename, 0);
        } else if (catename.equals("周边旅游")) {
            NewsGoodsActivity.start(context, catename, 1);
        } else if (catename.equals("本地购物")) {
            ShopNewsSeckillActivity.start(context, 0);
        } else if (catename.equals("异地购物")) {
            ShopNewsSeckillActivity.start(context, 1);
        } else if (catename.equals("旅游/采摘")) {
            openPromotionList(entityBean);
        } else if (catename.equals("同城外送")) {
            // The delivery URL comes from loadServicePhone. Before that request succeeds, the user
            // is asked to refresh.
            if (!TextUtils.isEmpty(delivery)) {
                DetailWebViewActivity.startPage(context, catename, delivery);
            } else {
                ToastUtils.showToast("暂无该信息,请刷新后重试");
            }
        } else if (catename.equals("我要开店")) {
            ((MainActivity) getActivity()).clickTab(3);
        } else if (catename.equals("信息发布")) {
            ((MainActivity) getActivity()).clickTab(2);
        } else if (catename.equals("限时秒杀")) {
            // 限时秒杀 has an empty catid, so it relies on this name branch.
            Intent intent = new Intent(context, ShopSeckillListActivity.class);
            startActivity(intent);
        } else {
            InfoMapModel mapModel = new InfoMapModel(currentCity.getCityid(), entityBean.getCatid(), entityBean.getCatid(), catename, entityBean.getModid());
            InfoListMainActivity.start(context, mapModel);
        }
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Stops the pull-to-refresh indicator first, then runs the full refresh. Every caller ends up
     * here, including the location path and the city-picker result.
     */
    private void reloadData(boolean reload) {
        refreshLayout.finishRefresh();
        refreshAll();
    }

    /**
     * Option values come from AddVipCallDialog. 0 pays, 1 asks for a member id, 2 dials the VIP
     * add number and 3 opens publishing. Any other value does nothing.
     */
    private void handlePayChoice(DetailsListInfoBean info, PayConfigBean payInfo, int option) {
        if (option == 0) {
            startPayment(info, payInfo);
        } else if (option == 1) {
            promptMemberId(info);
        } else if (option == 2) {
            requestCallPhone(info.getAdd_vip_tel(), false);
        } else if (option == 3) {
            Intent publishIntent = new Intent(context, PublishMainActivity.class);
            startActivity(publishIntent);
        }
    }

    /**
     * Declining keeps the current city but still reloads. Accepting saves the located city to the
     * session and the label before reloading.
     */
    private void confirmCitySwitch(Context context, CityBean targetCity) {
        DialogUtils.showMessageDialog(context, "定位为" + targetCity.getCityname() + ",是否切换?", new DialogUtils.EmptyDialogListener() {
            @Override
            public void onNegative() {
                super.onNegative();
                reloadData(false);
            }

            @Override
            public void onPositive() {
                super.onPositive();
                currentCity = targetCity;
                userSession.saveCity(currentCity);
                cityText.setText(currentCity.getCityname());
                reloadData(false);
            }
        });
    }

    /**
     * The four requests run independently, and each updates its own views in its callback. Only
     * the currently selected tab is refreshed, by the position-based casts from initTabs. With no
     * network, the indicator is stopped and a toast is shown.
     */
    private void refreshAll() {
        if (AppUtils.isNetworkAvailable(context)) {
            loadTopAds();
            loadRedPacketInfo();
            loadServicePhone();
            loadShareInfo();
            if (tabFragments != null && tabLayout != null) {
                int position = tabLayout.getCurrentTab();
                if (position == 0) {
                    ((HomeInfoFragment) tabFragments.get(0)).refresh();
                } else if (position == 1) {
                    ((ShopSeckillListFragment) tabFragments.get(1)).reload();
                }
            }
        } else {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            ToastUtils.showToast("当前网络不可用！");
        }
    }

    @Override
    public void initToolBar(Boolean enable, View contentView) {
        super.initToolBar(enable, contentView);
        // Push records of type 0 are removed each time the view is set up.
        pushDao = new PushDaoImpl();
        pushDao.removePushBeans(context, 0);
        userSession = UserSession.getInstance();
        // currentCity must be set here, before any request, because every load URL reads its long
        // id.
        currentCity = userSession.getCity();
        View moreImage = contentView.findViewById(2131296695);
        moreImage.setOnClickListener(this);
        View searchImage = contentView.findViewById(2131296848);
        searchImage.setOnClickListener(this);
        View searchText = contentView.findViewById(2131296719);
        searchText.setOnClickListener(this);
        View redPacketEntry = contentView.findViewById(2131297593);
        redPacketEntry.setOnClickListener(this);
        View cityLayout = contentView.findViewById(2131296395);
        cityLayout.setOnClickListener(this);
        cityText = contentView.findViewById(2131296396);
        cityText.setText(currentCity.getCityname());
        TextView marqueeText = contentView.findViewById(2131297333);
        marqueeText.setFocusable(true);
        marqueeText.requestFocus();
        marqueeText.setText("感觉好，就分享给你的朋友哦！(站内发布的所有信息为网友自行发布，本站不承担由此引起的任何法律责任!)");
        RelativeLayout topLayout = contentView.findViewById(2131296864);
        // The banner area is a fixed ratio of screen width. For example, a width of 1080 gives
        // (int)(1080 / 2.3) = 469 pixels tall.
        int maxWidth = (int) (screenWidth / 2.3);
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, maxWidth);
        topLayout.setLayoutParams(topParams);
        LinearLayout indicatorLayout = contentView.findViewById(2131296865);
        ViewPager imagePager = contentView.findViewById(2131297599);
        bannerController = new ImageBanner(context, imagePager, indicatorLayout);
        callButton = contentView.findViewById(2131296406);
        callButton.setOnClickListener(this);
        adLayout = contentView.findViewById(2131296802);
        RecyclerView recyclerViewLink = contentView.findViewById(2131297109);
        adLayout.setVisibility(View.GONE);
        RecyclerGridManager linkGridManager = new RecyclerGridManager(context, 4, 1, false);
        // Scrolling is turned off on both grids so the outer scrolling layout handles the
        // gestures.
        linkGridManager.setScrollEnabled(false);
        recyclerViewLink.setLayoutManager(linkGridManager);
        // Link cells use a third of the screen width, for example 1080 / 3 = 360. Category cells
        // below use a quarter, for example 1080 / 4 = 270.
        int gridCellSize = screenWidth / 3;
        linkedAdapter = new HomeLinkedAdapter(gridCellSize, likedData);
        recyclerViewLink.setAdapter(linkedAdapter);
        RecyclerView recyclerView = contentView.findViewById(2131297108);
        RecyclerGridManager gridLayoutManager = new RecyclerGridManager(context, 4, 1, false);
        gridLayoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(gridLayoutManager);
        gridCellSize = screenWidth / 4;
        gridAdapter = new ShouyeGirdAdapter(gridCellSize, gridData);
        recyclerView.setAdapter(gridAdapter);
        gridAdapter.setOnItemClickListener(gridClickListener);
        shopRedLayout = contentView.findViewById(2131296838);
        shopRedButton = contentView.findViewById(2131296412);
        shopRedButton.setOnClickListener(this);
        redPacketImage = contentView.findViewById(2131296739);
        newsLayout = contentView.findViewById(2131296852);
        newsButton = contentView.findViewById(2131296451);
        newsButton.setOnClickListener(this);
        // Fills the category grid only after gridAdapter exists, because the grid is notified on
        // the adapter.
        refreshGridData();
        MaterialHeader materialHeader = contentView.findViewById(2131297115);
        materialHeader.setColorSchemeColors(context.getColor(2131099961));
        // refreshLayout must be bound before initTabs, because both tab fragments receive it.
        refreshLayout = contentView.findViewById(2131297248);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout config) {
                // Unlike the other callers, a pull-to-refresh passes true.
                reloadData(true);
            }
        });
        AppBarLayout appBarLayout = contentView.findViewById(2131296360);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

            }
        });
        // preferenceStore must exist before checkLocationPermission and handleLocationPermission
        // read or write the stored state.
        preferenceStore = new PrefsHelper(context);
        initTabs(contentView);
        accountNotifier = new EventBusHelper();
        accountNotifier.register(accountListener);
        // Runs last so that the first data load, whether direct or after a location fix, finds
        // every view bound.
        checkLocationPermission();
    }

    private void requestLocationPermission() {
        // RxPermissions emits one combined result, true only when all requested permissions are
        // granted. A denial records state 2 and falls back to the city picker.
        permissionRequester.request("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION").subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    preferenceStore.putInt("FINE_LOCATION", "location_enable", 1);
                    startLocation();
                } else {
                    preferenceStore.putInt("FINE_LOCATION", "location_enable", 2);
                    ToastUtils.showToast("当前定位不可用");
                    openCitySelect();
                }
            }
        });
    }

    /**
     * Runs when the city label is tapped. State 0 shows a rationale first, state 1 re-checks the
     * grant and opens the picker or asks again, and state 2 opens the picker directly.
     */
    private void handleLocationPermission() {
        int state = preferenceStore.getInt("FINE_LOCATION", "location_enable", 0);
        if (state == 0) {
            // Passing null leaves the dialog's third button without text.
            DialogHelper.showThreeButtonDialog(context, "定位权限说明", "我们需要您的位置信息来为您提供您所在城市的信息内容", "同意", "拒绝", null, new DialogHelper.DialogCallbackAdapter() {
                @Override
                public void onCancel() {
                    preferenceStore.putInt("FINE_LOCATION", "location_enable", 2);
                    ToastUtils.showToast("当前定位不可用");
                    openCitySelect();
                }

                @Override
                public void onConfirm() {
                    requestLocationPermission();
                }
            });
        } else if (state == 1) {
            // permissionRequester is created in checkLocationPermission, which initToolBar runs
            // before any click can reach this branch.
            boolean fineGranted = permissionRequester.isGranted("android.permission.ACCESS_FINE_LOCATION");
            boolean coarseGranted = permissionRequester.isGranted("android.permission.ACCESS_COARSE_LOCATION");
            if (fineGranted || coarseGranted) {
                openCitySelect();
            } else {
                requestLocationPermission();
            }
        } else if (state == 2) {
            openCitySelect();
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131493066;
    }

    @Override
    public void resetLazyLoad() {
        super.resetLazyLoad();
        if (locationClient != null) {
            locationClient.stop();
        }
        callPhone = null;
        if (accountNotifier != null) {
            accountNotifier.unregister(accountListener);
        }
    }

    private void startPayment(DetailsListInfoBean info, PayConfigBean payInfo) {
        // The number and order id are recorded before paying, because the pay-success callback
        // reads both. PayHelper is created once and then reused.
        callPhone = info.getTel();
        orderId = info.getId();
        if (paymentHelper == null) {
            paymentHelper = new PayHelper(HomeFragment.this);
        }
        paymentHelper.pay(payInfo.getOut_trade_no(), payInfo.getTotal_fee(), payInfo.getSubject());
    }

    private void shareToPlatform() {
        // shareInfo is null while loadShareInfo is in flight or after it failed.
        if (shareInfo == null) {
            ToastUtils.showToast("暂无分享参数");
            return;
        }
        String url = shareInfo.getUrl();
        String imgurl = shareInfo.getLogo();
        String title = shareInfo.getTitle();
        String desc = shareInfo.getContent();
        SharePlatformDialog.showSharePanel(context, new SharePlatformDialog.OnPlatformSelectedListener() {
            @Override
            public void onPlatformSelected(String platformName) {
                ShareHelper shareHelper = new ShareHelper();
                // The share details are captured before the panel opens, so a reload during
                // selection does not change what is shared.
                shareHelper.share(context, title, desc, url, imgurl, platformName, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Only a completed share is reported through recordShare. Errors are
                        // silent and a cancel only shows a toast.
                        ToastUtils.showToast("分享成功");
                        recordShare();
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtils.showToast("分享取消");
                    }
                });
            }
        });
    }

    private void openPromotionList(CateEntityBean entityBean) {
        // The city ids and the entry's catid are passed in a serializable model under the
        // "cuxiaomap" extra.
        com.privaro.live.activity.catagory.bean.CuxiaoMapModel map = new CuxiaoMapModel(currentCity.getCityid(), currentCity.getCityidlong(), entityBean.getCatid(), entityBean.getCatid(), entityBean.getCatname());
        Intent intent = new Intent(context, PromotionListMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("cuxiaomap", map);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void showPayDialog(PayConfigBean payInfo, DetailsListInfoBean detailsInfo) {
        AddVipCallDialog dialog = new AddVipCallDialog(context);
        dialog.bind(payInfo.getMsg(), detailsInfo.getAdd_vip_tel(), detailsInfo.getText());
        dialog.show();
        HomeFragment home = this;
        // The listener is attached after show and forwards the chosen option with the same listing
        // and pay data.
        dialog.setListener(option -> home.handlePayChoice(detailsInfo, payInfo, option));
    }

    @Override
    public void onClick(View view) {
        // The view ids match the click listeners registered in initToolBar.
        switch (view.getId()) {
            case 2131296695:
                shareToPlatform();
                break;
            case 2131296848:
            case 2131296719:
                SearchableActivity.start(context, "", false);
                break;
            case 2131296395:
                handleLocationPermission();
                break;
            case 2131296406:
                // Taps before the service phone request succeeds are ignored.
                if (servicePhone == null) return;
                requestCallPhone(servicePhone, false);
                break;
            case 2131296412:
                // Opening the red-packet shops clears the stored integral pushes and hides the red
                // dot.
                if (pushBeans.size() > 0) {
                    pushDao.removePushBean(context, "integral");
                    pushBeans = pushDao.getPushBeans(context, "integral");
                    redPacketImage.setVisibility(View.GONE);
                }
                // redPacketId is passed as the category id. It stays null until loadRedPacketInfo
                // has shown the button.
                CuxiaoMapModel model5 = new CuxiaoMapModel(currentCity.getCityid(), currentCity.getCityidlong(), redPacketId, "", "红包店铺");
                PromotionListMainActivity.start(context, model5);
                break;
            case 2131296451:
                // newsUrl is set only when the news block has show "1". The page opens with
                // sharing enabled.
                if (newsUrl != null)
                    DetailWebViewActivity.startPageWithShare(context, newsBtnText, newsUrl, true);
                break;
            case 2131297593:
                startActivity(new Intent(context, HomeRedPacketActivity.class));
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerController != null) {
            // The banner stops auto-scrolling while the fragment is paused and resumes in
            // onResume.
            bannerController.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads pushes on every resume, so the red dot reflects messages stored while the
        // screen was away.
        refreshPushData();
        if (bannerController != null) {
            bannerController.startAutoScroll();
        }
        updateCityPromotion();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (voicePlayer != null) {
            // Runs only after playVoice has created the player at least once.
            voicePlayer.flush();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (voicePlayer != null) {
            voicePlayer.start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and the result code must be 1. The extras cityName, cityId and
        // cityId_Id build the new city, which is saved before the reload.
        if (requestCode == 1 && resultCode == 1) {
            String name = data.getStringExtra("cityName");
            String city_id = data.getStringExtra("cityId");
            String city_idlong = data.getStringExtra("cityId_Id");
            cityText.setText(name);
            currentCity = new CityBean(city_id, name, city_idlong);
            userSession.saveCity(currentCity);
            reloadData(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles location results for the client created in startLocation. Only fixes of the GPS,
     * network, offline or cache type count as usable.
     */
    private class LocationReceiver extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            dismissLoadingDialog();
            // A null result or any other type counts as a failure: the client stops and the
            // current city is reloaded.
            if (bdLocation == null || (bdLocation.getLocType() != BDLocation.TypeGpsLocation
                    && bdLocation.getLocType() != BDLocation.TypeNetWorkLocation
                    && bdLocation.getLocType() != BDLocation.TypeOffLineLocation
                    && bdLocation.getLocType() != BDLocation.TypeCacheLocation)) {
                ToastUtils.showToast("定位失败");
                locationClient.stop();
                reloadData(false);
                return;
            }
            // Guards against repeated callbacks before stop takes effect, so the city prompt
            // appears at most once.
            if (locationReceived) return;
            locationReceived = true;
            double latitude = bdLocation.getLatitude();
            double longitude = bdLocation.getLongitude();
            String province = bdLocation.getProvince();
            String city = bdLocation.getCity();
            String district = bdLocation.getDistrict();
            // Coordinates and the matched city are stored in the session even when the user later
            // declines to switch.
            userSession.saveLocation(longitude, latitude);
            ToastUtils.showToast("您当前的位置是： " + bdLocation.getAddrStr());
            CityBean targetCity = userSession.findCity(province, city, district);
            userSession.saveLocatedCity(targetCity);
            // Cities are compared by name. When no city matches, or the match is already current,
            // the data simply reloads.
            if (targetCity != null && !targetCity.getCityname().equals(currentCity.getCityname())) {
                confirmCitySwitch(context, targetCity);
            } else {
                reloadData(false);
            }
            locationClient.stop();
        }
    }
}
