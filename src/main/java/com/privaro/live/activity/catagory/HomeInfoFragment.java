/*
 * Shows a paged home feed of info posts with HunQing items mixed in, inside a RecyclerView whose
 * adapter wraps the shared entities list. Each load first requests a page of HunQing items (4 per
 * page) and then a page of info posts (12 per page). It places one HunQing item before every third
 * post and appends one more at the end. page and isRefresh hold the paging state: refresh() resets
 * them to page 1, and loadMore advances them. The host supplies the refresh layout and a
 * PayVoiceListener through setListeners, and the context must be an ABaseActivity because the load
 * callbacks cast it to finish refreshing. Item clicks open a detail page, open a category list,
 * place a phone call (possibly behind a payment), or share a post and then request that it be
 * pinned.
 */
package com.privaro.live.activity.catagory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.adapter.HomeListAdapter;
import com.privaro.live.activity.catagory.bean.HomeListEntity;
import com.privaro.live.activity.catagory.bean.HunQingInfoBean;
import com.privaro.live.activity.catagory.bean.InfoMapModel;
import com.privaro.live.activity.promotion.ShopLeadActivity;
import com.privaro.live.activity.promotion.bean.DaiJinQuanCoupon;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.base.ABaseFragment;
import com.privaro.live.bean.DetailsListInfoBean;
import com.privaro.live.bean.DetailsListInfoBeans;
import com.privaro.live.bean.PayConfigBean;
import com.privaro.live.util.KeyValueCache;

import share.ShareHelper;
import share.SharePlatformDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.ToastUtils;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import http.HttpManager;

import org.json.JSONObject;

import session.UserSession;

public class HomeInfoFragment extends ABaseFragment {

    /**
     * isRefresh is true for a first load or a pull-to-refresh, which replaces the list. It is
     * false for load-more, which appends to the list.
     */
    private boolean isRefresh = true;
    private int page = 1;
    public static HomeInfoFragment newInstance() {
        // The arguments bundle is empty; the fragment reads nothing from it.
        final Bundle args = new Bundle();
        HomeInfoFragment fragment = new HomeInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private HomeListAdapter adapter;
    /**
     * Adapter and load callbacks share this list. Every change to it is followed by
     * notifyDataSetChanged.
     */
    private final List<HomeListEntity> entities = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;

    private PayVoiceListener payVoiceListener;

    /**
     * Must be called before any load completes. The load callbacks pass refreshLayout on as-is,
     * while payVoiceListener is null-checked before each use.
     */
    public void setListeners(SmartRefreshLayout refreshLayout, PayVoiceListener payVoiceListener) {
        this.payVoiceListener = payVoiceListener;
        this.refreshLayout = refreshLayout;
    }

    /**
     * Resets to page 1 and reloads the HunQing items and then the info list. The next successful
     * response clears the current entities.
     */
    public void refresh() {
        page = 1;
        isRefresh = true;
        loadHunQing();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homeinfo;
    }

    @Override
    public void initToolBar(Boolean isLightStatus, View layoutView) {
        super.initToolBar(isLightStatus, layoutView);
        RecyclerView recyclerView = layoutView.findViewById(R.id.recycler_info);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new HomeListAdapter(entities);
        recyclerView.setAdapter(adapter);

        adapter.setCouponClickListener(this.couponClickListener);
        adapter.setItemClickListener(itemClickListener);

        // Scrolling to the end triggers loadMore through the adapter's load-more module.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }

    private final HomeListAdapter.CouponClickListener couponClickListener =
            (position, daiJinQuanCoupon) -> {
                openShop(position, daiJinQuanCoupon);
            };

    private final HomeListAdapter.ItemClickListener itemClickListener = new HomeListAdapter.ItemClickListener() {
        @Override
        public void onTitleClick(int position, String infoId) {

            InfoDetailActivity.start(context, infoId);
        }

        @Override
        public void onCategoryClick(int position, DetailsListInfoBean info) {
            String title = info.getCatname();
            String cityId = UserSession.getInstance().getCityInfo().getCityid();
            InfoMapModel model = new InfoMapModel(cityId, info.getPcatid(),
                    info.getPcatid(),
                    title,
                    info.getModid()
            );
            InfoListMainActivity.start(context, model);
        }

        @Override
        public void onIconClick(int position, DetailsListInfoBean info) {
            // Entries with an empty phone number are ignored.
            String phone = info.getTel().trim();
            if (phone.equals("")) {
                return;
            }
            PayConfigBean clickRequired = info.getClick_money();
            // A paid call is placed directly only if KeyValueCache holds a non-empty value under
            // the post id. Otherwise the host is asked, through onPayRequired, to handle payment.
            // A free call (total_fee 0 or less) goes through the permission request with the post
            // and category ids.
            if (clickRequired.getTotal_fee() > 0) {
                if (!TextUtils.isEmpty(KeyValueCache.getInstance().get(info.getId()))) {
                    requestCallPhone(phone, false);
                } else if (payVoiceListener != null) {
                    payVoiceListener.onPayRequired(info, clickRequired);
                }
            } else {
                requestCallPhonePermission(phone,info.getId(), info.getCatid(), true);
            }
        }

        @Override
        public void onCommentClick(int position, DetailsListInfoBean info,HomeListEntity entity) {
            share(position, info,entity);
        }

    };

    private void openShop(int position, DaiJinQuanCoupon daiJinQuanCoupon) {
        Intent intent = new Intent(context, ShopLeadActivity.class);
        intent.putExtra("shopId", daiJinQuanCoupon.getShopid());
        startActivity(intent);
    }

    private void share(int position, DetailsListInfoBean detail,HomeListEntity entity) {
        if (detail == null) {
            ToastUtils.showToast(context, "暂无分享参数");
            return;
        }
        // Title and content are reduced to plain text. Any leftover "&nbsp;" and "<br />"
        // sequences are then stripped from the content.
        final String title = AppUtils.toPlainText(detail.getTitle());

        final String linkUrl = "http://mob.info-board.example/info.php?id=" + detail.getId();
        final String content = AppUtils.toPlainText(detail.getContent()).replaceAll("&nbsp;","").replaceAll("<br />","");
        SharePlatformDialog.showSharePanel(context, (String platform) ->
                shareInfo(title, content, linkUrl,detail, position,entity,platform)
        );
    }

    private void shareInfo(String title, String content, String linkUrl,DetailsListInfoBean detail, int position,HomeListEntity entity,String platform) {
        ShareHelper shareHelper = new ShareHelper();
        final String thumbUrl = "";
        shareHelper.share(context, title, content, linkUrl, thumbUrl, platform,
                new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtils.showToast(context, "分享成功");
                        if (null != detail) {
                            // A successful share leads straight into the pin-to-top request for
                            // the same post.
                            shareTop(position, detail,entity);
                        }
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtils.showToast(context, "分享取消");
                    }
                });
    }

    private void shareTop(int position, DetailsListInfoBean detail,HomeListEntity entity) {

        String api = "http://www.info-board.example/api/user.php?do=share_zhiding&info_id=" + detail.getId();
        new HttpManager.Builder(context)
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject info) {
                        // Status 1 shows the server message in a dialog. Confirming the dialog
                        // moves the shared entity to the top of the list. Any other status only
                        // shows the message as a toast.
                        int status = info.optInt("status");
                        if (status == 1) {
                            DialogUtils.showNoticeDialog(context, info.optString("msg"),
                                    "好的", new DialogUtils.EmptyDialogListener() {
                                        @Override
                                        public void onPositive() {
                                            super.onPositive();
                                            // 移动到头部
                                            entities.remove(entity);
                                            entities.add(0, entity);
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                        } else {
                            ToastUtils.showToast(context, info.optString("msg"));
                        }

                    }
                }).build()
                .execute(api);
    }

    // 加载婚庆信息
    private void loadHunQing() {

        String cityId = UserSession.getInstance().getCityInfo().getCityid();
        // Requests 4 HunQing items for the current page and city before the info list.
        String api = "http://www.info-board.example/api/mode.php?do=hunqi"
                + "&city=" + cityId + "&page=" + page + "&perpage=4";
        new HttpManager.Builder(context)
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject info) {
                         HunQingInfoBean hunQingInfo = new Gson().fromJson(String.valueOf(info), HunQingInfoBean.class);
                        loadInfoList(hunQingInfo.getHunqilist());
                    }

                    @Override
                    public void onError(int statsCode, String msg) {
                        // If the HunQing request fails, the info list still loads, just without
                        // HunQing items.
                        loadInfoList(null);
                    }
                })
                .build()
                .execute(api);
    }


    private void loadInfoList(List<HunQingInfoBean.HunQingInfoItemBean> hunqilist) {

        String cityId = UserSession.getInstance().getCityInfo().getCityid();
        int type = UserSession.getInstance().getUserType();
        String userId = UserSession.getInstance().getUserId();

        java.util.Map<String, String> map = new HashMap<>(6);
        map.put("do", "home_infolist");
        map.put("perpage", "12");
        map.put("city", TextUtils.isEmpty(cityId) ? "" : cityId);
        map.put("page", String.valueOf(page));
        map.put("usertype", String.valueOf(type));
        map.put("userid", TextUtils.isEmpty(userId) ? "0" : userId);
        // The refresh flag and page number are captured when the request is sent, so the response
        // is applied to the load that asked for it.
        final boolean requestRefresh = isRefresh;
        final int requestPage = page;

        new HttpManager.Builder(context)
                .setParams(map)
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject info) {
                        DetailsListInfoBeans detailsListInfoBeans = new DetailsListInfoBeans(info);
                        // Only a refresh clears the list and hands the returned voice value to the
                        // host. Load-more responses append to the list.
                        if (requestRefresh) {
                            entities.clear();
                            if (payVoiceListener != null) {
                                payVoiceListener.onVoiceReady(detailsListInfoBeans.getVoice());
                            }
                        }
                        for (int i = 0; i < detailsListInfoBeans.getDetailsInfos().size(); i++) {
                            DetailsListInfoBean detail = (DetailsListInfoBean) detailsListInfoBeans.getDetailsInfos().get(i);
                            // One HunQing item goes before each post whose index is a positive
                            // multiple of 3, and one more is appended after the loop. For example,
                            // with 7 posts and 4 HunQing items the order is posts 0-2, H0, posts
                            // 3-5, H1, post 6, H2. The fourth HunQing item is not shown. remove(0)
                            // consumes items from the list passed in.
                            if (hunqilist != null && hunqilist.size() > 0 && i > 0 && i % 3 == 0) {
                                entities.add(new HomeListEntity(3, hunqilist.remove(0)));
                            }
                            entities.add(new HomeListEntity(1,  detail));
                        }
                        if (hunqilist != null && hunqilist.size() > 0) {
                            entities.add(new HomeListEntity(3, hunqilist.remove(0)));
                        }
                        adapter.notifyDataSetChanged();
                        ((ABaseActivity) context).finishSmartRefresh(refreshLayout, adapter, requestPage < detailsListInfoBeans.getPagenum());
                    }

                    @Override
                    public void onError(int statsCode, String msg) {
                        // A failed load-more steps page back, so the next loadMore asks for the
                        // same page again.
                        if (!isRefresh) {
                            page--;
                        }
                        ((ABaseActivity) context).finishSmartRefresh(refreshLayout, adapter, true);
                    }
                })
                .build()
                .execute("http://www.info-board.example/api/mode.php");
    }

    private void loadMore() {
        // Advances to the next page and runs the same two-step load as a refresh, but the response
        // is appended.
        isRefresh = false;
        page++;
        loadHunQing();
    }

    /**
     * Implemented by the host. onPayRequired is called when a paid call has no cached entry for
     * the post. onVoiceReady is called with the voice value on each refresh response.
     */
    public interface PayVoiceListener{
        void onPayRequired(DetailsListInfoBean detail,PayConfigBean clickRequired);
        void onVoiceReady(String voice);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
    }
}
