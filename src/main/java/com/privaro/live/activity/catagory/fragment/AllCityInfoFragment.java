/*
 * Shows a paged, pull-to-refresh list of info entries for one category and city, filtered by area
 * and by option buttons, and lets the user call, pay to call, share or pin an entry. initToolBar
 * reads the InfoMapModel argument, wires views and listeners, and registers for pay events;
 * lazyLoad then calls loadData. For VIP categories loadData first fetches a batch of hunqi items,
 * otherwise it goes straight to loadList. loadList sends requestParams built from the shared
 * fields plus any option choices, and appends the results to entities, which the adapter renders.
 * The tel and payInfoId fields carry a pending paid call from startPay to the pay-success
 * listener.
 */
package com.privaro.live.activity.catagory.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.InfoDetailActivity;
import com.privaro.live.activity.catagory.adapter.InfoListAdapter;
import com.privaro.live.activity.catagory.bean.HomeListEntity;
import com.privaro.live.activity.catagory.bean.HunQingInfoBean;
import com.privaro.live.activity.catagory.bean.InfoMapModel;
import com.privaro.live.activity.catagory.bean.ModeOptionBean;
import com.privaro.live.activity.catagory.bean.ShareBean;
import com.privaro.live.activity.publish.PublishMainActivity;
import com.privaro.live.activity.search.SearchableActivity;
import com.privaro.live.activity.user.bean.UserLoginBean;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.base.ABaseFragment;
import com.privaro.live.bean.CityInfoBean;
import com.privaro.live.bean.DetailsListInfoBean;
import com.privaro.live.bean.DetailsListInfoBeans;
import com.privaro.live.bean.HttpRespondBean;
import com.privaro.live.bean.PayConfigBean;
import com.privaro.live.dViewModel.InfoViewModel;
import com.privaro.live.database.dao.DaoFactory;
import com.privaro.live.database.dao.PushDao;
import com.privaro.live.util.DialogHelper;
import com.privaro.live.util.EventBusHelper;
import com.privaro.live.util.KeyValueCache;
import com.privaro.live.util.ToastUtils;

import dialog.AddVipCallDialog;

import http.HttpManager;

import pay.PayHelper;

import push.PushMessage;

import share.ShareRecorder;
import share.SharePlatformDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import app.util.AppUtils;
import app.util.DialogUtils;

import org.json.JSONObject;

import base.InfoBean;
import session.UserSession;

public class AllCityInfoFragment extends ABaseFragment implements View.OnClickListener {

    private String cityId;
    private String catId;
    private String fCatId;
    private String catName;
    private String modId;
    /**
     * Empty until the user picks a row in the area dialog; it is sent as the "area" parameter on
     * every request.
     */
    private String areaId = "";
    private String subTitle = "";
    private InfoMapModel infoMapModel;
    private List<CityInfoBean> cityList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout categoryLayout;
    private LinearLayout searchLayout = null;
    private Button recruitButton;
    private Button personalButton;
    private RecyclerView recyclerView;
    private String userId;
    private EventBusHelper locationHelper;
    private PayHelper payHelper;


    private ShareBean shareBean;
    /**
     * Option lists for each filter button, keyed by the String form of the button's view id;
     * optionClickListener reads these, with the dialog title taken from modeTitleMap under the
     * same key.
     */
    private Map<String, ArrayList<ModeOptionBean>> modeOptionsMap = new HashMap<>();
    private Map<String, String> modeTitleMap = new HashMap<>();
    /**
     * Ids of every entry loaded since the last refresh; loadList checks them against pushBeans to
     * decide whether stored push records for this category still match anything shown.
     */
    private Set<String> pushIdSet = new HashSet<>();
    private PushDao pushDao;
    private List<PushMessage> pushBeans;
    /**
     * Backing list of the adapter, mixing type 1 rows (info beans) and type 3 rows (hunqi items).
     * It is edited in place, so the adapter sees changes after notifyDataSetChanged.
     */
    private final List<HomeListEntity> entities = new ArrayList<>();
    /**
     * Next page to request; reset to 1 on refresh and advanced only inside a successful loadList
     * response.
     */
    private int page = 1;
    /**
     * Handles taps on filter buttons: a view id of -1 marks the area button, and any other id
     * picks an option list from modeOptionsMap. Either way the choice becomes the button text, is
     * stored as a filter, and the list reloads from page 1 with a progress indicator.
     */
    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            int viewId = view.getId();
            if (viewId == -1) {
                // Areas are loaded once and cached in cityList, so the dialog index maps straight
                // onto this list.
                final List<CityInfoBean> areas = loadAreas();
                String[] areaArray = new String[areas.size()];
                for (int i = 0; i < areas.size(); i++) {
                    areaArray[i] = areas.get(i).getAreaname();
                }
                DialogUtils.showColorListDialog(context, areaArray, "选择区域", Color.parseColor("#ffffff"), Color.parseColor("#F46F37"), new DialogUtils.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int which) {
                        CityInfoBean areaBean = areas.get(which);
                        ((Button) view).setText(areaBean.getAreaname());
                        areaId = areaBean.getAreaid();
                        loadData(true, true);
                    }
                });
                return;
            }
            final String idKey = String.valueOf(view.getId());
            // Precondition: every non-area button id needs an entry here, because options is used
            // without a null check.
            final List<ModeOptionBean> options = modeOptionsMap.get(idKey);
            String[] optionArray = new String[options.size()];
            for (int i = 0; i < options.size(); i++) {
                optionArray[i] = options.get(i).getName();
            }
            DialogUtils.showColorListDialog(context, optionArray, modeTitleMap.get(idKey), Color.parseColor("#ffffff"), Color.parseColor("#F46F37"), new DialogUtils.ItemSelectListener() {
                @Override
                public void onItemSelected(int which) {
                    ModeOptionBean optionBean = options.get(which);
                    ((Button) view).setText(optionBean.getName());
                    // Stored in the field requestParams under the option's identifier;
                    // buildRequestParams adds to that map instead of replacing it, so the filter
                    // stays on for later pages until a tab switch clears the map.
                    requestParams.put(optionBean.getIdentifier(), optionBean.getListId());
                    loadData(true, true);
                }
            });
        }
    };
    private InfoListAdapter adapter;

    InfoListAdapter.InfoClickListener infoListener = new InfoListAdapter.InfoClickListener() {
        @Override
        public void onIconClick(DetailsListInfoBean infoBean) {
            // Picks the call path. Entries with no pay config or a fee of 0 or less go to the
            // permission request. Entries already paid for, recorded in KeyValueCache under the
            // info id, call at once. VIP categories with extra text get the multi-choice dialog.
            // Everything else gets a plain pay confirmation.
            PayConfigBean payConfigBean = infoBean.getClick_money();
            // The trimmed number is used by the direct call paths here; startPay and bindMember
            // read getTel() again without trimming.
            String tel = infoBean.getTel().trim();
            if (payConfigBean == null || payConfigBean.getTotal_fee() <= 0) {
                requestCallPhonePermission(tel,infoBean.getId(),fCatId,true);
                return;
            }
            if (!TextUtils.isEmpty(KeyValueCache.getInstance().get(infoBean.getId()))) {
                requestCallPhone(tel, false);
                return;
            }
            if (UserSession.getInstance().isVipCategory(infoBean.getCatid())&&!TextUtils.isEmpty(infoBean.getText())) {
                showPayDialog(payConfigBean, infoBean);
                return;
            }
            confirmPay(payConfigBean, infoBean);
        }

        @Override
        public void onIdClick(String id) {
            // Opening an entry deletes its push record first, then reloads pushBeans so the next
            // hasPushMatch check sees the removal.
            pushDao.removePushBean(context, "info", id);
            pushBeans = pushDao.getPushBeans(context, "info", fCatId);
            InfoDetailActivity.start(context, id);
        }

        @Override
        public void onItemClick(DetailsListInfoBean itemBean, int position) {
            shareInfo(itemBean, position);
        }
    };
    /**
     * Shared query map: filter choices from optionClickListener live here, and buildRequestParams
     * overwrites the fixed keys on each call.
     */
    private final Map<String, String> requestParams = new HashMap<>();

    /**
     * The extras must hold a Serializable InfoMapModel under "infomapmodel", which initToolBar
     * reads.
     */
    public static AllCityInfoFragment newInstance(Bundle extras) {
        AllCityInfoFragment fragment = new AllCityInfoFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * Requests one page of entries and merges it into entities, interleaving hunqi items when a
     * list is given. requestPage holds the page at request time, so page advances from the value
     * that was actually requested.
     */
    private void loadList(List<HunQingInfoBean.HunQingInfoItemBean> hunqi, boolean refresh, boolean isFirst) {
        Map<String, String> requestParams = buildRequestParams();
        final int requestPage = page;
        new HttpManager.Builder(context).setParams(requestParams)
                .setShowProgress(isFirst).setUrl("正在加载......").setCallback(new HttpManager.EmptyHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // shareBean is replaced on every load, so a list-level share uses the newest
                // response.
                final DetailsListInfoBeans model = new DetailsListInfoBeans(response);
                shareBean = model.getShareBean();
                if (refresh) {
                    // On refresh, the id set and the list are cleared only when the response
                    // arrives, so the old rows stay visible while the request runs.
                    pushIdSet.clear();
                }
                pushIdSet.addAll(model.getDetailsInfos()
                        .stream()
                        .map(DetailsListInfoBean::getId)
                        .collect(Collectors.toSet()));
                if (refresh) {
                    entities.clear();
                }
                // 每三条信息之间插入一条婚庆条目
                for (int i = 0; i < model.getDetailsInfos().size(); i++) {
                    DetailsListInfoBean infoBean = model.getDetailsInfos().get(i);
                    // Worked example: with 12 entries and 4 hunqi items, one hunqi item goes
                    // before the entries at index 3, 6 and 9. Each insert removes from the front
                    // of hunqi, so the list shrinks as it is used.
                    if (hunqi != null && hunqi.size() > 0 && i > 0 && i % 3 == 0) {
                        HunQingInfoBean.HunQingInfoItemBean bean = hunqi.remove(0);
                        entities.add(new HomeListEntity(3, bean));
                    }
                    entities.add(new HomeListEntity(1, infoBean));
                }
                // One leftover hunqi item, if any, is appended after the page; in the example
                // above the 4th item goes last, so the page adds 16 rows.
                if (hunqi != null && hunqi.size() > 0) {
                    HunQingInfoBean.HunQingInfoItemBean bean = hunqi.remove(0);
                    entities.add(new HomeListEntity(3, bean));
                }
                adapter.notifyDataSetChanged();
                // If no stored push message for this category matches a loaded id, every push
                // record for fCatId is deleted.
                boolean hasPush = hasPushMatch(pushIdSet, pushBeans);
                if (!hasPush) {
                    pushDao.removePushBeanCatId(context, "info", fCatId);
                }
                // finishSwipeRefresh gets whether more pages remain: after loading page 2 of 3,
                // page becomes 3 and 3 <= 3 keeps load-more on; after page 3 it becomes 4 and
                // loading stops.
                page = requestPage + 1;
                ((ABaseActivity) context).finishSwipeRefresh(swipeRefreshLayout, adapter, page <= model.getPagenum());
            }
        }).build().execute("http://www.app.example/api/mode.php");
    }

    private void loadListFallback(boolean refresh, boolean isFirst) {
        loadList(null, refresh, isFirst);
    }

    /**
     * Writes the fixed list parameters into the shared requestParams map and returns that same
     * map, so filter keys put by optionClickListener are sent too. page is read at call time, so
     * loadData must reset it before this runs.
     */
    private Map<String, String> buildRequestParams() {
        requestParams.put("do", "info");
        requestParams.put("type", "list");
        requestParams.put("isuser", "ad");
        requestParams.put("perpage", "12");
        requestParams.put("city", cityId);
        requestParams.put("page", String.valueOf(page));
        requestParams.put("area", areaId);
        requestParams.put("id", catId);
        requestParams.put("userid", userId);
        requestParams.put("usertype", UserSession.getInstance().getUserType() + "");
        return requestParams;
    }

    /**
     * Called after an entry is shared. It asks the server to pin that entry. On status 1, once the
     * user confirms the notice, the row at position moves to the top. position is the adapter
     * index taken when the share began, so the list has to be unchanged for the same row to move.
     */
    final void shareTop(DetailsListInfoBean info, final int position) {
        final String topUrl = "http://www.app.example/api/user.php?do=share_zhiding&info_id=" + info.getId();
        new HttpManager.Builder(context).setShowProgress(true).setCallback(new HttpManager.EmptyHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.optInt("status") == 1) {
                    DialogUtils.showNoticeDialog(context, response.optString("msg"), "好的", new DialogUtils.EmptyDialogListener() {
                        @Override
                        public void onPositive() {
                            super.onPositive();
                            HomeListEntity entry = entities.remove(position);
                            if (entry != null) {
                                entities.add(0, entry);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    ToastUtils.showToast(response.optString("msg"));
                }
            }
        }).build().execute(topUrl);
    }

    /**
     * 加载区域数组
     */
    private List<CityInfoBean> loadAreas() {
        // Fills cityList from the local database on first use and puts a "全部" row at index 0,
        // ahead of the stored areas.
        if (cityList == null || cityList.size() <= 0) {
            cityList = DaoFactory.getCityListDao(context).getAreaList(context, Integer.parseInt(cityId));
            cityList.add(0, new CityInfoBean(cityId, "", "全部"));
        }
        return cityList;
    }

    /**
     * Returns true as soon as any stored push message id is among the loaded ids; an empty
     * pushBeans list gives false.
     */
    private boolean hasPushMatch(Set<String> pushIds, List<PushMessage> pushBeans) {
        for (PushMessage pushBean : pushBeans) {
            if (pushIds.contains(pushBean.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends "0" as the user id when logged out or when the account's iscorp value is "1", and the
     * real user id otherwise.
     */
    private void refreshUserId() {
        if (UserSession.getInstance().isLoggedIn()) {
            UserLoginBean userLoginBean = UserSession.getInstance().getUserInfo();
            if (userLoginBean.getIscorp().equals("1")) {
                userId = "0";
            } else {
                userId = userLoginBean.getUserid();
            }
        } else {
            userId = "0";
        }
    }

    /**
     * Sets cityId, catId, fCatId, modId, pushDao and the adapter that loadData and loadList rely
     * on, so it has to have run before any load.
     */
    @Override
    public void initToolBar(Boolean isShowBar, View rootView) {
        super.initToolBar(isShowBar, rootView);
        infoMapModel = (InfoMapModel) getArguments().getSerializable("infomapmodel");
        pushDao = DaoFactory.getPushDao(context);
        cityId = infoMapModel.getCityid();
        catId = infoMapModel.getCatid();
        catName = infoMapModel.getCatname();
        fCatId = infoMapModel.getF_catId();
        modId = infoMapModel.getModid();
        pushBeans = pushDao.getPushBeans(context, "info", fCatId);
        refreshUserId();
        locationHelper = new EventBusHelper();
        // The listener registered here is unregistered in resetLazyLoad.
        locationHelper.register(payEventListener);
        categoryLayout = rootView.findViewById(R.id.ll_person_job);
        if (toolBar != null) {
            toolBar.setTitle(catName);
        }
        recruitButton = rootView.findViewById(R.id.recruit_btn);
        personalButton = rootView.findViewById(R.id.personal_btn);
        recruitButton.setOnClickListener(this);
        personalButton.setOnClickListener(this);
        // Only the two tab categories show the tab bar; selectTab then highlights the current tab
        // and sets the category fields to match.
        if (fCatId.equals("155") || fCatId.equals("304")) {
            AppUtils.showView(categoryLayout);
            selectTab(fCatId);
        } else {
            AppUtils.hideView(categoryLayout);
        }
        rootView.findViewById(R.id.left_button).setOnClickListener(this);
        rootView.findViewById(R.id.right_button).setOnClickListener(this);
        searchLayout = rootView.findViewById(R.id.search_list_title);
        searchLayout.setOnClickListener(this);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
        recyclerView = rootView.findViewById(R.id.rv_company_info);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The adapter holds entities by reference, so loadList and shareTop edit that list and
        // then notify.
        adapter = new InfoListAdapter(entities, fCatId, modId);
        recyclerView.setAdapter(adapter);
        adapter.setInfoClickListener(infoListener);
        adapter.setEmptyView(this.rootView);
        // Pull-to-refresh reloads from page 1 without a progress dialog; load-more appends the
        // next page.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true, false);
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new com.chad.library.adapter.base.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false, false);
            }
        });
    }

    /**
     * For VIP categories, fetches up to 4 hunqi items for the same page number, using the
     * session's current city, and passes them to loadList. If that call fails, the list loads
     * without them. Other categories load directly.
     */
    private void loadData(boolean refresh, boolean isFirst) {
        if (refresh) {
            page = 1;
        }
        if (UserSession.getInstance().isVipCategory(fCatId)) {
            String url = "http://www.app.example/api/mode.php?do=hunqi&city=" + UserSession.getInstance().getCityInfo().getCityid() + "&page=" + page + "&perpage=4";
            new HttpManager.Builder(context).setCallback(new HttpManager.EmptyHttpCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    // The whole response is parsed with Gson; the item list it holds is consumed
                    // by loadList as rows are inserted.
                    HunQingInfoBean hunQingInfoBean = new Gson().fromJson(String.valueOf(response), HunQingInfoBean.class);
                    loadList(hunQingInfoBean.getHunqilist(), refresh, isFirst);
                }

                @Override
                public void onError(int code, String error) {
                    loadListFallback(refresh, isFirst);
                }
            }).build().execute(url);
            return;
        }else{
            loadListFallback(refresh, isFirst);
            doNothing();
        }
    }

    private void doNothing() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_city_info_layout;
    }

    @Override
    public void resetLazyLoad() {
        super.resetLazyLoad();
        tel = null;
        if (locationHelper != null) {
            locationHelper.unregister(payEventListener);
        }
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Uses city "1" when the model gave no city.
        if (cityId == null || cityId.equals("")) {
            cityId = "1";
        }
        loadData(true, true);
    }

    /**
     * Maps the VIP dialog choice: 0 pays, 1 asks for a member id, 2 calls the add-vip number, 3
     * opens publishing; any other value does nothing.
     */
    private void handlePayChoice(PayConfigBean payBean, DetailsListInfoBean info, int choice) {
        if (choice == 0) {
            startPay(payBean, info);
        } else if (choice == 1) {
            askMemberId(info);
        } else if (choice == 2) {
            requestCallPhone(info.getAdd_vip_tel(), false);
        } else if (choice == 3) {
            startActivity(new Intent(context, PublishMainActivity.class));
        }
    }

    private void showPayDialog(PayConfigBean payBean, DetailsListInfoBean info) {
        AddVipCallDialog callDialog = new AddVipCallDialog(context);
        callDialog.bind(payBean.getMsg(), info.getAdd_vip_tel(), info.getText());
        callDialog.show();
        callDialog.setListener(choice -> handlePayChoice(payBean, info, choice));
    }

    private void askMemberId(DetailsListInfoBean info) {
        DialogHelper.showTypedInputDialog(context, "输入会员ID", InputType.TYPE_CLASS_NUMBER, new DialogHelper.DialogCallbackAdapter() {
            @Override
            public void onInput(String content) {
                super.onInput(content);
                bindMember(content, info);
            }
        });
    }

    /**
     * Sends the entered member id with the entry's id and category. On success it shows the server
     * message, stores the entry's number in tel and calls it. A failed response only closes the
     * loading dialog.
     */
    private void bindMember(String content, DetailsListInfoBean info) {
        showDefaultLoading();
        new InfoViewModel().fetchInfo(info.getId(),
                info.getCatid(), content).observe(this, new Observer<HttpRespondBean<InfoBean>>() {
            @Override
            public void onChanged(HttpRespondBean<InfoBean> listBeanHttpRespondBean) {
                dismissLoadingDialog();
                if (listBeanHttpRespondBean.isSuccess()) {
                    ToastUtils.showToast(listBeanHttpRespondBean.msg);
                    tel = info.getTel();
                    requestCallPhone(tel, false);
                    return;
                }
            }
        });
    }

    /**
     * Payment starts only when the user confirms the dialog that shows the pay config's message.
     */
    private void confirmPay(final PayConfigBean payBean, final DetailsListInfoBean detail) {
        DialogUtils.showAlertDialog(context, "提示", payBean.getMsg(), "好的", "取消", true, new DialogUtils.EmptyDialogListener() {
            @Override
            public void onPositive() {
                super.onPositive();
                startPay(payBean, detail);
            }
        });
    }

    /**
     * Number to call once payment succeeds; cleared on pay failure, on cancel and in
     * resetLazyLoad.
     */
    private String tel;
    /**
     * Info id the pending payment is for; used as the KeyValueCache key so later taps on that
     * entry call without paying.
     */
    private String payInfoId;

    /**
     * Saves the number and info id before paying, because the result arrives later through
     * payEventListener. The PayHelper is created once and reused.
     */
    private void startPay(PayConfigBean payBean, DetailsListInfoBean detail) {
        tel = detail.getTel();
        payInfoId = detail.getId();
        if (payHelper == null) {
            payHelper = new PayHelper(this);
        }
        payHelper.pay(payBean.getOut_trade_no(), payBean.getTotal_fee(), payBean.getSubject());
    }

    /**
     * Pay results come in as events, so onPaySuccess acts only when the session's current page
     * equals this fragment's simple class name.
     */
    EventBusHelper.NoOpPayEventListener payEventListener = new EventBusHelper.NoOpPayEventListener() {
        @Override
        public void onPaySuccess() {
            super.onPaySuccess();
            if (!TextUtils.equals(UserSession.getInstance().getCurrentPage(), AllCityInfoFragment.class.getSimpleName())) {
                return;
            }
            if (!TextUtils.isEmpty(tel)) {
                // Recording the number under the info id makes onIconClick skip payment for this
                // entry next time.
                KeyValueCache.getInstance().put(payInfoId, tel);
                requestCallPhone(tel, false);
            }
        }

        @Override
        public void onPayFailure() {
            super.onPayFailure();
            tel = null;
        }

        @Override
        public void onPayCancel() {
            super.onPayCancel();
            tel = null;
        }
    };


    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.left_button:
            case R.id.search_list_title:
                SearchableActivity.start(context, fCatId, false);
                break;
            case R.id.right_button:
                // A null entry makes shareInfo use the list-level shareBean.
                shareInfo(null, 0);
                break;
            case R.id.recruit_btn:
                // Tapping the tab already shown does nothing.
                if (fCatId.equals("155")) {
                    return;
                }
                pushIdSet.clear();
                selectTab("155");
                // Runs after selectTab so push records are read for the new fCatId.
                pushBeans = pushDao.getPushBeans(context, "info", fCatId);
                // Rebuilt from the fields that selectTab just changed.
                infoMapModel = new InfoMapModel(cityId, catId, fCatId, catName, modId);
                // Drops the option filters chosen under the previous tab before reloading page 1.
                requestParams.clear();
                loadData(true, true);
                break;
            case R.id.personal_btn:
                if (fCatId.equals("304")) {
                    return;
                }
                pushIdSet.clear();
                selectTab("304");
                pushBeans = pushDao.getPushBeans(context, "info", fCatId);
                infoMapModel = new InfoMapModel(cityId, catId, fCatId, catName, modId);
                requestParams.clear();
                loadData(true, true);
                break;
            default:
                break;
        }
    }

    /**
     * Reports a completed list-level share for the current category.
     */
    final void shareApp() {
        ShareRecorder recorder = new ShareRecorder(context);
        recorder.reportShare(fCatId, false, null);
    }

    /**
     * Highlights the chosen tab button, resets the other one, and sets catName, modId, fCatId and
     * catId to that tab's values; any value other than "155" or "304" changes nothing.
     */
    private void selectTab(String value) {
        if (value.equals("155")) {
            recruitButton.setBackgroundColor(getResources().getColor(R.color.btn_category_select_left_corner));
            recruitButton.setTextColor(getResources().getColor(R.color.black));
            personalButton.setBackgroundResource(R.drawable.btn_category_right_corner);
            personalButton.setTextColor(Color.WHITE);
            catName = "今日招聘";
            modId = "4";
            fCatId = "155";
            catId = "155";
        } else if (value.equals("304")) {
            personalButton.setBackgroundColor(getResources().getColor(R.color.btn_category_select_left_corner));
            personalButton.setTextColor(getResources().getColor(R.color.black));
            recruitButton.setBackgroundResource(R.drawable.btn_category_right_corner);
            recruitButton.setTextColor(Color.WHITE);
            catName = "个人求职";
            modId = "7";
            fCatId = "304";
            catId = "304";
        }

    }

    /**
     * With an entry, shares a link to that entry with its title and content and no image. With
     * null, shares the list-level shareBean from the last load. With neither, it only shows a
     * toast.
     */
    private void shareInfo(DetailsListInfoBean info, int position) {
        if (info == null && shareBean == null) {
            ToastUtils.showToast("暂无分享参数");
            return;
        }

        String siteUrl;
        String imageUrl;
        String title;
        String text;
        if (info != null) {
            siteUrl = "http://mob.app.example/info.php?id=" + info.getId();
            title = info.getTitle();
            text = info.getContent();
            imageUrl = "";
        } else {
            siteUrl = shareBean.getUrl();
            imageUrl = shareBean.getLogo();
            title = shareBean.getTitle();
            text = shareBean.getContent();
        }
        SharePlatformDialog.showSharePanel(context, new ShareCallback(this, title, text, siteUrl, imageUrl, info, position));
    }
}
