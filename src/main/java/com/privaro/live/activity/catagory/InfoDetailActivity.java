/*
 * Shows one posted listing, fetched by the "id" extra, and lets the user call the poster, pay to
 * unlock the phone number, share, report, open the map and view or edit resumes.
 * applyToolbarPadding reads the extras, binds the views, then loadDetail posts to the server;
 * bindDetail turns the JSON into a DetailInfoBean kept in detailInfo, which most click handlers
 * read afterwards. For a paid number, startPay records dialTel and detailId, and the pay event
 * listener later dials and caches the number in KeyValueCache so later taps skip payment. Sharing
 * with a positive redId first gets an openId through loginWechat, shares to WechatMoments, then
 * claims the red packet.
 */
package com.privaro.live.activity.catagory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.adapter.RecommendInfoAdapter;
import com.privaro.live.activity.catagory.bean.DetailInfoBean;
import com.privaro.live.activity.catagory.bean.ShareBean;
import com.privaro.live.activity.map.MapDetailLocationActivity;
import com.privaro.live.activity.promotion.ShopLeadActivity;
import com.privaro.live.activity.publish.PublishMainActivity;
import com.privaro.live.activity.user.myrecruit.UpdateJianliActivity;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.bean.CityBean;
import com.privaro.live.bean.HttpRespondBean;
import com.privaro.live.bean.PayConfigBean;
import com.privaro.live.dViewModel.InfoViewModel;
import com.privaro.live.database.dao.DaoFactory;
import com.privaro.live.database.dao.ProductDao;
import com.privaro.live.util.DialogHelper;
import com.privaro.live.util.BitmapSaver;
import com.privaro.live.util.ConfigManager;
import com.privaro.live.util.EventBusHelper;
import com.privaro.live.util.GlideImageEngine;
import com.privaro.live.util.KeyValueCache;
import com.privaro.live.util.ToastUtils;
import com.privaro.live.util.shapelayout.RoundTextView;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import http.HttpManager;
import share.ShareHelper;
import share.ShareRecorder;
import share.SharePlatformDialog;
import dialog.AddVipCallDialog;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import pay.PayHelper;
import ad.AdHelper;
import web.WebViewHelper;
import base.InfoBean;
import session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.LoadingHelper;

import org.json.JSONObject;

// 信息详情页面
public class InfoDetailActivity extends ABaseActivity<InfoViewModel> implements View.OnClickListener {
    /**
     * Listing id from the launching intent; sent with the detail, resume, share and red-packet
     * requests and used as the favorite key.
     */
    private String infoId;
    /**
     * Read from the "paymoney" extra, default 0; a positive value makes loadDetail offer a share
     * prompt after loading, and it is sent as "m" when claiming the red packet.
     */
    private int payMoney;
    private String shareAlertText;
    private DetailInfoBean detailInfo;
    private final List<DetailInfoBean.RecommendInfoBean> recommendInfos = new ArrayList<>();
    private boolean loggedIn;
    /**
     * "0" when logged out or when the account's iscorp is "1", otherwise the session user id; sent
     * as "userid" by loadDetail.
     */
    private String currentUserId;
    private String catId;
    private String publisherId;
    private String mapPoint;
    private String shopName;
    /**
     * Red-packet activity id from the detail; a value above zero makes the share button take the
     * loginWechat and red-packet path instead of the platform picker.
     */
    private int redId;

    private TextView renshuText;
    private TextView titleText;
    private TextView infoNumberText;
    private WebView contentWebView;
    private TextView validityText;
    private TextView contactText;
    private TextView viewResumeText;
    private RecommendInfoAdapter recommendAdapter;
    private TextView tagsText;
    private TextView shopLeadText;
    private LinearLayout mapLayout;
    private TextView reportText;
    private ImageButton backButton;
    private TextView editResumeButton;
    private TextView mianzeText;
    private ImageView wxqrImage;
    private TextView wxqrLabel;
    private EventBusHelper lifecycleWatcher;
    private ProductDao productDao;
    /**
     * Number waiting for a payment result; set in startPay and submitVipId, read by onPaySuccess,
     * and cleared on pay failure, cancel and releaseResources.
     */
    private String dialTel;
    /**
     * Listing id captured together with dialTel so onPaySuccess can use it as the KeyValueCache
     * key.
     */
    private String detailId;
    private RecyclerView recommendList;
    private RoundTextView callButton;
    private RoundTextView vipButton;
    /**
     * Created lazily by playVoice on first use, so it stays null when the listing has no voice URL
     * or voice is disabled.
     */
    private ConfigManager voicePlayer;
    /**
     * Created on the first payment and reused for later ones on this screen.
     */
    private PayHelper payHelper;
    private ShareBean shareBean;

    // 长按二维码保存到相册
    private void saveQrToAlbum() {
        // Takes the pixels from the displayed QR view instead of downloading the image again; the
        // Handler is tied to the main looper so the toasts in handleMessage run on the UI thread.
        Bitmap bitmap = BitmapSaver.captureView(wxqrImage);
        String path = AppUtils.createFileName();
        BitmapSaver.saveToAlbum(context, bitmap, path, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);

                // what 100 shows the saved toast and 101 the failure toast; any other code shows
                // nothing.
                switch (msg.what) {
                    case 100:
                        app.util.ToastUtils.show(context, "成功保存到相册");
                        break;

                    case 101:
                        app.util.ToastUtils.show(context, "保存失败");
                        break;
                }
            }
        });
    }

    // 验证简历密码
    private void verifyResumePassword(String password) {
        // The server checks the password against this listing; on status 1 the same password is
        // passed on to InfoResumeListActivity, otherwise the server's msg is shown as a toast.
        Map<String, String> params = new HashMap<>();
        params.put("do", "pwdjl");
        params.put("infoid", infoId);
        params.put("password", password);

        HttpManager.Builder builder = new HttpManager.Builder(context);
        builder.setParams(params).setShowProgress(true).setCallback(new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                if (object.optInt("status") == 1) {
                    Intent intent = new Intent(context, InfoResumeListActivity.class);
                    intent.putExtra("infoid", infoId);
                    intent.putExtra("password", password);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(object.optString("msg"));
                }
            }
        });
        builder.build().execute("http://www.service.example/api/user.php");
    }

    // 初始化控件
    private void bindViews() {
        findViewById(R.id.info_detail_collect).setOnClickListener(this);
        findViewById(R.id.info_detail_call_1).setOnClickListener(this);
        callButton = findViewById(R.id.info_detail_call);
        callButton.setOnClickListener(this);

        vipButton = findViewById(R.id.info_detail_vip);
        vipButton.setOnClickListener(this);

        mapLayout = findViewById(R.id.info_detail_map);
        mapLayout.setOnClickListener(this);

        reportText = findViewById(R.id.info_detail_report);
        reportText.setOnClickListener(this);
        backButton = findViewById(R.id.info_detail_back);
        backButton.setOnClickListener(this);

        editResumeButton = findViewById(R.id.info_detail_edit_resume);
        editResumeButton.setOnClickListener(this);
        renshuText = findViewById(R.id.info_detail_renshu);
        titleText = findViewById(R.id.info_detail_title_text);
        infoNumberText = findViewById(R.id.info_detail_no_text);
        contentWebView = findViewById(R.id.info_detail_content_web);
        // The web view stays hidden with a "--" placeholder until bindDetail has non-empty content
        // to load into it.
        contentWebView.setVisibility(View.GONE);
        contentWebView.loadDataWithBaseURL("", "--", "text/html", "utf-8", "");
        initWebView();

        validityText = findViewById(R.id.info_detail_time_text);
        contactText = findViewById(R.id.info_detail_contact_text);

        viewResumeText = findViewById(R.id.info_detail_view_resume);
        viewResumeText.setOnClickListener(this);

        tagsText = findViewById(R.id.info_detail_tags_text);
        shopLeadText = findViewById(R.id.info_detail_shop_lead_text);
        shopLeadText.setOnClickListener(this);

        mianzeText = findViewById(R.id.info_detail_mianze);
        mianzeText.setOnClickListener(this);
        wxqrLabel = findViewById(R.id.info_detail_wechat_qr_label);
        wxqrImage = findViewById(R.id.info_detail_wechat_qr);
        // Saving only happens once the detail has loaded with a QR URL; returning false leaves the
        // long press unconsumed.
        wxqrImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (detailInfo != null && !TextUtils.isEmpty(detailInfo.getWxqcode())) {
                    saveQrToAlbum();
                }
                return false;
            }
        });

        recommendList = findViewById(R.id.info_detail_recommend_item);
        recommendList.setNestedScrollingEnabled(false);
        recommendList.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is given the recommendInfos list itself, so bindDetail refills that same
        // list in place and then calls notifyDataSetChanged.
        recommendAdapter = new RecommendInfoAdapter(recommendInfos);
        recommendList.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(recommendClickListener);

        // The banner layout is inflated without a parent and handed to AdHelper, which places it
        // in the ad container; tapping the banner opens HomeRedPacketActivity.
        View adView = LayoutInflater.from(context).inflate(R.layout.layout_home_banner_ad, null);
        AdHelper.showBanner(this, (RelativeLayout) findViewById(R.id.layout_info_detail_ad), adView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, HomeRedPacketActivity.class));
            }
        });
    }

    private void loadDetail() {
        // Builds the detail request: "do"=info, the listing id, the current user id ("0" when
        // logged out or corporate) and the session user type as a string.
        Map<String, String> params = new HashMap<>(5);

        params.put("do", "info");
        params.put("isuser", "ad");
        params.put("id", infoId);
        params.put("userid", currentUserId);

        int userType = UserSession.getInstance().getUserType();

        params.put("usertype", "" + userType);

        HttpManager.Builder builder = new HttpManager.Builder(context);
        builder.setShowProgress(true).setParams(params).setUrl("正在加载......").setCallback(new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                // bindDetail runs first so shareBean and redId are already set if the user accepts
                // the share prompt below.
                bindDetail(object);

                // The prompt appears only when the screen was opened with a positive paymoney
                // extra; choosing "分享" runs share().
                if (payMoney > 0) {
                    DialogUtils.showAlertDialog(context, null, "" + shareAlertText, "分享", "取消", true, new DialogUtils.EmptyDialogListener() {
                        @Override
                        public void onPositive() {
                            super.onPositive();
                            share();
                        }
                    });
                }
            }
        });
        builder.build().execute("http://www.service.example/api/mode.php");
    }

    /**
     * Opens the DAO once and keeps it for later favorite checks and saves.
     */
    private ProductDao getProductDao() {
        if (productDao == null) {
            productDao = DaoFactory.getProductDao(context);
        }

        return productDao;
    }

    // 领取红包
    private void claimRedPacket(String openId) {
        // The claim is sent only when the session has a CityBean whose cityidlong equals the
        // current city info's; otherwise a region-only toast is shown.
        String cityid = UserSession.getInstance().getCityInfo().getCityidlong();
        CityBean cityBean = UserSession.getInstance().getCityBean();
        if (cityBean != null && cityid.equals(cityBean.getCityidlong())) {
            showLoading("正在加载......");
            Map<String, String> params = new HashMap<>();
            params.put("do", "share_info");
            params.put("infoid", infoId);
            params.put("openid", openId);
            params.put("m", "" + payMoney);
            params.put("redid", "" + redId);

            HttpManager.Builder builder = new HttpManager.Builder(context);
            builder.setParams(params).setCallback(new HttpManager.HttpCallback() {
                @Override
                public void onSuccess(JSONObject object) {
                    // The loading dialog from showLoading is dismissed here, and the server's msg
                    // is shown in a notice dialog whatever it says.
                    dismissLoadingDialog();

                    object.optInt("status");
                    DialogUtils.showNoticeDialog(context, object.optString("msg"), "确定", null);
                }
            });
            builder.build().execute("http://www.service.example/api/user.php");
        } else {
            ToastUtils.showToast("领取红包活动只限所在地区");
        }
    }

    /**
     * Example: logged in with iscorp "1" gives currentUserId "0"; logged in with any other iscorp
     * gives the session userid; logged out gives "0".
     */
    private void refreshLoginState() {
        loggedIn = UserSession.getInstance().isLogin();
        if (loggedIn) {
            if(UserSession.getInstance().getUserInfo().getIscorp().equals("1")) {
                currentUserId = "0";
            }else{
                currentUserId = UserSession.getInstance().getUserInfo().getUserid();
            }
        } else {
            currentUserId = "0";
        }
    }

    /**
     * A loading dialog covers loginWechat; its callback result is cast to String as the openId and
     * passed on to the WechatMoments share.
     */
    private void share() {
        LoadingHelper loadingHelper = new LoadingHelper(context);
        loadingHelper.show(true, "");
        loginWechat(new ResultCallback() {
            @Override
            public void onResult(Object data) {
                loadingHelper.dismiss();
                String openId = (String) data;
                shareToWechatMoments(openId);
            }
        });
    }

    /**
     * Plays only when the URL is non-empty and the session has voice enabled; the player is
     * created once and reused for later calls.
     */
    private void playVoice(String url) {
        if (!TextUtils.isEmpty(url) && UserSession.getInstance().isVoiceEnabled()) {
            if (voicePlayer == null) {
                voicePlayer = ConfigManager.getInstance().init(context, null);
            }

            voicePlayer.play(url);
        }
    }

    private void initWebView() {
        WebViewHelper.setupWebView(contentWebView);

        // Links tapped inside the listing content load in the same web view; returning true marks
        // the navigation as handled by this client.
        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // From LOLLIPOP on the request's URL is used; on older SDKs the request's
                // toString() is loaded instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(request.getUrl().toString());
                } else {
                    view.loadUrl(request.toString());
                }

                return true;
            }
        });
    }

    /**
     * Action codes come from the AddVipCallDialog listener: 0 pays, 1 asks for a member id, 2
     * calls the add-VIP number, 3 opens publishing; any other value does nothing.
     */
    private void handleVipAction(PayConfigBean payConfig, DetailInfoBean infoBean, int type) {
        if (type == 0) {
            startPay(payConfig);
        } else if (type == 1) {
            inputVipId();
        } else if (type == 2) {
            requestCallPhone(infoBean.getAdd_vip_tel(), false);
        } else if (type == 3) {
            startActivity(new Intent(context, PublishMainActivity.class));
        }
    }

    /**
     * Opens the chosen recommendation as a new detail screen and finishes this one, so following a
     * chain of recommendations does not stack screens.
     */
    private final OnItemClickListener recommendClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            DetailInfoBean.RecommendInfoBean itemInfo = recommendInfos.get(position);
            InfoDetailActivity.start(context, itemInfo.getId());
            finish();
        }
    };

    /**
     * Number and id are stored before paying because the result arrives later through
     * lifecycleListener, which needs them; detailInfo must already be loaded.
     */
    private void startPay(PayConfigBean payConfig) {
        dialTel = detailInfo.getTel();
        detailId = detailInfo.getId();

        if (payHelper == null) {
            payHelper = new PayHelper(this);
        }

        payHelper.pay(payConfig.getOut_trade_no(), payConfig.getTotal_fee(), payConfig.getSubject());
    }

    private void bindDetail(JSONObject object) {
        // The report entry is shown only once a detail response has arrived.
        reportText.setVisibility(View.VISIBLE);

        DetailInfoBean infoBean = new DetailInfoBean(object);
        detailInfo = infoBean;
        showRenshu(infoBean);
        catId = infoBean.getCatid();
        publisherId = infoBean.getUserid();

        playVoice(infoBean.getVoice());

        shareBean = infoBean.getShareBean();

        // 红包活动ID
        redId = infoBean.getRedid();

        mapPoint = infoBean.getMappoint();
        shopName = infoBean.getTitle();

        // Only category id "280" shows the edit-resume and view-resume controls; every other
        // category hides both.
        if (catId.equals("280")) {
            editResumeButton.setVisibility(View.VISIBLE);
            viewResumeText.setVisibility(View.VISIBLE);
        } else {
            editResumeButton.setVisibility(View.GONE);
            viewResumeText.setVisibility(View.GONE);
        }

        infoNumberText.setText("信息编号：" + infoBean.getId());

        String content = AppUtils.formatContent(infoBean.getContent());
        if (!TextUtils.isEmpty(infoBean.getMianze())) {
            mianzeText.setVisibility(View.VISIBLE);
            mianzeText.setText(infoBean.getMianze());
        } else {
            mianzeText.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(infoBean.getWxqcode())) {
            wxqrLabel.setVisibility(View.VISIBLE);
            wxqrImage.setVisibility(View.VISIBLE);
            GlideImageEngine.getInstance().loadImage(context, infoBean.getWxqcode(), wxqrImage);
        }else{
            wxqrLabel.setVisibility(View.GONE);
            wxqrImage.setVisibility(View.GONE);
        }

        titleText.setText(shopName);
        // An ifred of "1" paints the title red; any other value uses the normal text color.
        if (infoBean.getIfred().equals("1")) {
            titleText.setTextColor(Color.RED);
        } else {
            titleText.setTextColor(getResources().getColor(R.color.home_btn_desc_text));
        }

        // Empty content leaves the web view hidden with its placeholder.
        if (!TextUtils.isEmpty(content)) {
            contentWebView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
            contentWebView.setVisibility(View.VISIBLE);
        }

        // Validity text needs a non-empty upgrade_time, click not equal to 1, and a catId absent
        // from the session's category list; it reads "该信息 <relative time> 前有效".
        if (!TextUtils.isEmpty(infoBean.getUpgrade_time()) && infoBean.getClick() != 1 && !UserSession.getInstance().getCategoryList().contains(catId)) {
            validityText.setVisibility(View.VISIBLE);
            validityText.setText("该信息 " + AppUtils.formatRelativeTime(infoBean.getUpgrade_time()) + " 前有效");
        } else {
            validityText.setVisibility(View.GONE);
        }

        contactText.setText("联系人：" + infoBean.getContact_who());
        viewResumeText.setText("查看简历(" + infoBean.getCjli() + ")");

        // Clearing before addAll stops recommendations from an earlier load from piling up.
        recommendInfos.clear();
        recommendInfos.addAll(infoBean.getRecommendInfos());
        recommendAdapter.notifyDataSetChanged();

        // Tags are joined in a fixed order; e.g. certify "1", upgrade_type "1", info_level "2"
        // gives "【认证】【推荐】", while no match hides the tags view.
        StringBuilder tags = new StringBuilder();
        if (infoBean.getCertify().equals("1")) {
            tags.append("【认证】");
        }

        if (infoBean.getUpgrade_type().equals("2")) {
            tags.append("【置顶】");
        }

        if (infoBean.getInfo_level().equals("2")) {
            tags.append("【推荐】");
        }

        if (tags.length() > 0) {
            tagsText.setVisibility(View.VISIBLE);
            tagsText.setText(tags.toString());
        } else {
            tagsText.setVisibility(View.GONE);
        }

        // publisherId must be numeric text; a value above zero shows the shop link, zero or a
        // negative hides it.
        if (Integer.parseInt(publisherId) > 0) {
            shopLeadText.setVisibility(View.VISIBLE);
        } else {
            shopLeadText.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(mapPoint)) {
            mapLayout.setVisibility(View.GONE);
        } else {
            mapLayout.setVisibility(View.VISIBLE);
        }

        // The call button gets its themed color and label once data is present.
        callButton.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.theme6));
        callButton.setText("拨打电话");
    }

    private void showRenshu(DetailInfoBean infoBean) {
        // Example: renshu 3 renders re_header in green, a bold red "3", then re_footer in green; a
        // renshu of 0 or less hides the view.
        if (infoBean.getRenshu() > 0) {
            String headerColor = "#688356";
            String footerColor = "#688356";
            String desc = "<font color=" + headerColor + " size=4>" + infoBean.getRe_header() + "</font>";
            desc += "<font color=#ff0000 size=5><b>" + infoBean.getRenshu() + "</b></font>";
            desc += "<font color=" + footerColor + " size=4>" + infoBean.getRe_footer() + "</font>";

            Spanned sp = Html.fromHtml(desc);
            renshuText.setText(sp);
            renshuText.setVisibility(View.VISIBLE);
        } else {
            renshuText.setVisibility(View.GONE);
        }
    }

    // 分享到朋友圈
    private void shareToWechatMoments(String openId) {
        // Does nothing without share data; only a completed share triggers the red-packet claim,
        // while errors and cancels are silently ignored.
        if(shareBean == null) return;

        ShareHelper shareHelper = new ShareHelper();
        shareHelper.share(context, shareBean.getTitle(), shareBean.getContent(), shareBean.getUrl(), shareBean.getLogo(), WechatMoments.NAME, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                claimRedPacket(openId);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
    }

    private void showVipDialog(PayConfigBean payConfig, DetailInfoBean infoBean) {
        AddVipCallDialog vipDialog = new AddVipCallDialog(this.context);
        // The dialog shows the pay message, the add-VIP phone and the listing text; the chosen
        // action is handled by handleVipAction with the same config and bean.
        vipDialog.bind(payConfig.getMsg(), infoBean.getAdd_vip_tel(), infoBean.getText());
        vipDialog.show();
        vipDialog.setListener(type -> handleVipAction(payConfig, infoBean, type));
    }

    private void inputVipId() {
        // Numeric keyboard; the entered text goes straight to submitVipId.
        DialogHelper.showTypedInputDialog(context, "输入会员ID", InputType.TYPE_CLASS_NUMBER, new DialogHelper.DialogCallbackAdapter() {
            @Override
            public void onInput(String text) {
                super.onInput(text);
                submitVipId(text);
            }
        });
    }

    private void confirmPay(PayConfigBean payConfig) {
        // Shows the server's pay message and starts payment only on "好的".
        DialogUtils.showAlertDialog(this.context, "提示", payConfig.getMsg(), "好的", "取消", true, new DialogUtils.EmptyDialogListener() {
            @Override
            public void onPositive() {
                super.onPositive();
                startPay(payConfig);
            }
        });
    }

    /**
     * 分享
     */
    private void shareWithPlatform() {
        // The user picks a platform from the share panel; a completed share is recorded by
        // reportShare. shareBean must be non-null, which onClick checks before calling.
        SharePlatformDialog.showSharePanel(context, new SharePlatformDialog.OnPlatformSelectedListener() {
            @Override
            public void onPlatformSelected(String platform) {
                ShareHelper shareHelper = new ShareHelper();
                shareHelper.share(context, shareBean.getTitle(), shareBean.getContent(), shareBean.getUrl(), shareBean.getLogo(), platform, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        reportShare();
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
            }
        });
    }

    /**
     * Only "id" is set, so a screen started this way reads payMoney as 0 and no share prompt
     * appears after loading.
     */
    public static void start(Context context, String id) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, InfoDetailActivity.class);
        bundle.putString("id", id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void submitVipId(String vipId) {
        showDefaultLoading();

        // Asks the view model to check the member id for this listing, observed for this
        // activity's lifecycle; on success the server msg is toasted and the number dialled, on
        // failure only the loading dialog closes.
        getViewModel().fetchInfo(detailInfo.getId(), detailInfo.getCatid(), vipId).observe(this, new Observer<HttpRespondBean<InfoBean>>() {
            @Override
            public void onChanged(HttpRespondBean<InfoBean> respondBean) {
                dismissLoadingDialog();

                if (respondBean.isSuccess()) {
                    ToastUtils.showToast(respondBean.msg);
                    // 查看电话
                    dialTel = detailInfo.getTel();
                    requestCallPhone(dialTel, false);
                }
            }
        });
    }

    // 上报分享
    private void reportShare() {
        // Records the completed share against the category and listing id.
        ShareRecorder shareRecorder = new ShareRecorder(context);
        shareRecorder.reportShare(catId, true, infoId);
    }

    private void saveFavorite(String did, Map<String, String> params) {
        // A listing already stored under infoId only gets a toast; a new save shows a toast only
        // when saveInfo reports success.
        if (getProductDao().getInfo(context, infoId) != null) {
            ToastUtils.showToast("您已收藏该条信息");
        } else {
            if (getProductDao().saveInfo(context, infoId)) {
                ToastUtils.showToast("收藏成功");
            }
        }
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Example: total_fee 5 with no cached entry goes to the VIP dialog for a member of the
        // category whose listing has text, else to confirmPay; total_fee 0 or no pay config asks
        // for call permission directly.
        if (id == R.id.info_detail_call || id == R.id.info_detail_call_1) {
            if (detailInfo != null && !TextUtils.isEmpty(detailInfo.getTel())) {
                PayConfigBean payConfig = detailInfo.getClick_money();
                if (payConfig != null && payConfig.getTotal_fee() > 0) {
                    // The cache entry is written by onPaySuccess under the listing id, so an
                    // already paid listing dials without paying again.
                    if (!TextUtils.isEmpty(KeyValueCache.getInstance().get(detailInfo.getId()))) {
                        // 查看电话
                        requestCallPhone(detailInfo.getTel(), false);
                    } else {
                        if (UserSession.getInstance().isMember(detailInfo.getCatid()) && !TextUtils.isEmpty(detailInfo.getText())) {
                            showVipDialog(payConfig, detailInfo);
                        } else {
                            confirmPay(payConfig);
                        }
                    }
                } else {
                    requestCallPhonePermission(detailInfo.getTel(), infoId, catId, true);
                }
            }
        } else if (id == R.id.info_detail_shop_lead_text) {
            ShopLeadActivity.start(context, publisherId);
        } else if (id == R.id.info_detail_mianze) {
            if (detailInfo != null) {
                TextUtils.isEmpty(detailInfo.getTel());
            }
        } else if (id == R.id.info_detail_edit_resume) {
            if (infoId == null) {
                return;
            }

            Intent intent = new Intent(context, UpdateJianliActivity.class);
            intent.putExtra("infoid", infoId);
            startActivity(intent);
        } else if (id == R.id.info_detail_collect) {
            if (shareBean == null) {
                return;
            }

            // A positive redId takes the loginWechat and red-packet path; otherwise the platform
            // picker is shown.
            if (redId > 0) {
                share();
            } else {
                shareWithPlatform();
            }
        } else if (id == R.id.info_detail_back) {
            saveFavorite("", null);
        } else if (id == R.id.info_detail_vip) {
            inputVipId();
        } else if (id == R.id.info_detail_report) {
            // The chosen index and its label are both passed to ReportActivity along with the
            // listing id and title.
            final String[] items = new String[]{"违法信息", "分类错误", "虚假信息", "其它原因"};
            DialogUtils.showSheetDialog(context, items, new DialogUtils.ItemSelectListener() {
                @Override
                public void onItemSelected(int position) {
                    ReportActivity.start(context, position, items[position], infoId, shopName);
                }
            });
        } else if (id == R.id.info_detail_map) {
            // The map screen receives the title and the raw mappoint string; with no point only a
            // toast appears.
            if (!TextUtils.isEmpty(mapPoint)) {
                Intent intent = new Intent(context, MapDetailLocationActivity.class);
                intent.putExtra("shopName", shopName);
                intent.putExtra("mappoint", mapPoint);
                startActivity(intent);
            } else {
                ToastUtils.showToast("没有位置信息");
            }
        } else if (id == R.id.info_detail_view_resume) {
            if (infoId == null) return;

            // A non-null infoId is required before the password prompt; the entered text is
            // checked by verifyResumePassword.
            DialogHelper.showInputDialog(context, "输入简历密码", new DialogHelper.DialogCallbackAdapter() {
                @Override
                public void onInput(String text) {
                    super.onInput(text);
                    verifyResumePassword(text);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Login state is read again on each return to this screen.
        refreshLoginState();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The voice player is flushed whenever the screen stops, if one was created.
        if (voicePlayer != null) {
            voicePlayer.flush();
        }
    }

    @Override
    public void applyToolbarPadding(Boolean paddingEnabled) {
        super.applyToolbarPadding(paddingEnabled);
        // Login state must be known before loadDetail, which sends currentUserId.
        refreshLoginState();

        // The launching intent must carry extras; paymoney falls back to 0 and alertshare may be
        // absent.
        infoId = getIntent().getExtras().getString("id");
        payMoney = getIntent().getExtras().getInt("paymoney", 0);
        shareAlertText = getIntent().getExtras().getString("alertshare");

        // Views are bound before loading because bindDetail writes into them as soon as the
        // response arrives.
        bindViews();
        loadDetail();

        // Registering here pairs with the unregister in releaseResources, which stops pay events
        // reaching this screen.
        lifecycleWatcher = new EventBusHelper();
        lifecycleWatcher.register(lifecycleListener);
    }

    EventBusHelper.NoOpPayEventListener lifecycleListener = new EventBusHelper.NoOpPayEventListener() {
        @Override
        public void onPaySuccess() {
            super.onPaySuccess();

            // 仅当本页面位于前台时才拨打电话
            String aname = UserSession.getInstance().getTopActivityName();
            // Pay events are broadcast, so dialing happens only while the session's top activity
            // name equals this class's simple name.
            if (!TextUtils.equals(aname, InfoDetailActivity.class.getSimpleName())) {
                return;
            }

            if (!TextUtils.isEmpty(dialTel)) {
                // Caching the paid number under detailId lets later call taps dial without paying
                // again.
                KeyValueCache.getInstance().put(detailId, dialTel);
                // 查看电话
                requestCallPhone(dialTel, false);
            }
        }

        @Override
        public void onPayFailure() {
            super.onPayFailure();
            // Clearing the pending number means a later success event finds nothing to dial.
            dialTel = null;
        }

        @Override
        public void onPayCancel() {
            super.onPayCancel();
            dialTel = null;
        }
    };

    @Override
    public void releaseResources() {
        super.releaseResources();

        if (voicePlayer != null) {
            voicePlayer.start();
        }

        // The pending number is dropped so no pay event can dial after release.
        dialTel = null;

        if (lifecycleWatcher != null) {
            lifecycleWatcher.unregister(lifecycleListener);
        }
    }

    @Override
    public Class<InfoViewModel> getViewModelClass() {
        // The base activity creates its view model from this class; submitVipId uses it.
        return InfoViewModel.class;
    }

    @Override
    public int getLayoutId() {
        // Layout that supplies every view id looked up in bindViews.
        return R.layout.activity_info_detail;
    }
}
