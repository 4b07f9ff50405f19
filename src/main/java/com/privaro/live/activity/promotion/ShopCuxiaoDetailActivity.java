/*
 * Shows one shop promotion and lets the user claim its coupon with a phone number.
 * applyToolbarPadding reads the promotion id, wires the views and the web view, starts loadData
 * and registers the pay listener. loadData fetches the promotion JSON into detailBean, and
 * bindDetail copies it into fields and views: HTML content, picture, texts and a vertical phone
 * banner. Submitting a number posts a claim. handlePayResult reads the reply and offers a linked
 * promotion, a payment or a share. When a pay-success event reaches loginListener while this page
 * is current, openVerificationCode passes the stored claim values to
 * ShopCuxiaoVerificationCodeActivity.
 */
package com.privaro.live.activity.promotion;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.pelronia.huihui.noscrollview.NoScrollWebview;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.ShopBigImgActivity;
import com.privaro.live.activity.catagory.bean.ShareBean;
import com.privaro.live.activity.promotion.bean.PhoneBean;
import com.privaro.live.activity.promotion.bean.ShopCuxiaoDetailBean;
import com.privaro.live.activity.promotion.bean.ShopPayBean;
import com.privaro.live.activity.user.LoginActivity;
import com.privaro.live.activity.user.bean.AlterResultBean;
import com.privaro.live.activity.webview.DetailWebViewActivity;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.bean.PayConfigBean;
import com.privaro.live.util.DialogHelper;
import com.privaro.live.util.EventBusHelper;
import com.privaro.live.util.VerticalViewPager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import banner.VerticalBanner;
import http.HttpManager;
import pay.PayHelper;
import share.ShareHelper;
import share.SharePlatformDialog;
import share.ShareRecorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.DialogUtils;
import app.util.ToastUtils;

import org.json.JSONObject;

import web.WebViewHelper;
import com.bumptech.glide.request.RequestOptions;
import session.UserSession;

public class ShopCuxiaoDetailActivity extends ABaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView titleView;

    /**
     * Share content from the detail reply, set in bindDetail; showShareAction does nothing while
     * it is null.
     */
    private ShareBean shareInfo;
    /**
     * Share content from the claim reply, forwarded unchanged to the verification page.
     */
    private ShareBean payShareBean;

    /**
     * Null until the first loadData succeeds; onClick ignores every click until then because its
     * cases read fields that bindDetail sets.
     */
    private ShopCuxiaoDetailBean detailBean;

    /**
     * Rebuilt on every bindDetail; the previous instance is stopped first so only one auto-scroll
     * runs.
     */
    private VerticalBanner phoneAdapter;
    private VerticalViewPager phoneViewPager;
    private ArrayList<PhoneBean> phoneList;

    private LinearLayout supLayout;
    private LinearLayout tipsLayout;

    private RelativeLayout grabLayout;

    private NoScrollWebview detailWebView;

    private EditText phoneInput;
    private Button submitButton;

    private TextView tipsText;
    private TextView descText;

    private TextView followText;
    private TextView printsText;
    private TextView couponTypeText;
    private TextView supText;

    private TextView phoneText;
    private TextView addressText;

    private ImageView shopImage;
    private String pictureUrl;

    /**
     * Holds "0" when logged out; refreshed at setup and in onResume, and sent with the detail,
     * claim and favorite requests.
     */
    private String userId = "";

    /**
     * Reused for favorite requests and cleared before each one so old keys are not sent.
     */
    private Map<String, String> params = new HashMap<>();

    /**
     * shopId, cityId, shopName, shopAddress, cuxiaoTitle and mobile are copied from the detail in
     * bindDetail and later reused by the claim, share, favorite and verification steps.
     */
    private String shopId;
    /**
     * Read from the intent extra "id", but handlePayResult may replace it with a linked promotion
     * id.
     */
    private String cuxiaoId;
    private String cityId;
    private String mobile;
    /**
     * The trimmed number typed at submit, kept so it can be forwarded to the verification page
     * after payment.
     */
    private String phone;
    private String shopName;
    private String shopAddress;
    private String cuxiaoTitle;

    private boolean loggedIn;
    private EventBusHelper eventHelper;
    private PayHelper payHelper;

    private String payTitle = "";
    private String showMsg = "";
    /**
     * Comes from the detail reply; submit is ignored while it is null.
     */
    private String smsTemplate;
    /**
     * validation, shareMoney, showMsg, redId and shareCode are filled from a successful claim
     * reply and read later by openVerificationCode.
     */
    private String shareCode;
    private String validation;
    private String shareMoney;
    private int redId;


    /**
     * Must run after the layout is set and before bindDetail, which writes into these views.
     */
    private void setupViews() {
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.GONE);

        phoneViewPager = findViewById(R.id.banner);
        // The phone banner stays hidden until bindDetail finds at least one phone entry.
        phoneViewPager.setVisibility(View.GONE);

        if (toolBar != null) {
            toolBar.setTitle("促销介绍");
        }

        supLayout = findViewById(R.id.layout_sup);
        titleView = findViewById(R.id.tv_shopname);

        tipsLayout = findViewById(R.id.tips);
        tipsText = findViewById(R.id.tv_tips);

        descText = findViewById(R.id.tv_desc);

        // 关注
        followText = findViewById(R.id.tv_follow);
        // 印数
        printsText = findViewById(R.id.tv_prints);
        couponTypeText = findViewById(R.id.tv_couponType);
        supText = findViewById(R.id.tv_sup);
        shopImage = findViewById(R.id.iv_large);

        // 调整图片的尺寸
        ViewGroup.LayoutParams params1 = shopImage.getLayoutParams();
        // The image height is two fifths of the screen width in integer pixels; for example, a
        // width of 1080 gives 2160 / 5 = 432.
        params1.height = screenWidth * 2 / 5;
        shopImage.setLayoutParams(params1);
        shopImage.setOnClickListener(this);

        grabLayout = findViewById(R.id.layout_grab);
        phoneInput = findViewById(R.id.et_phone);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        findViewById(R.id.btn_chakan).setOnClickListener(this);
        findViewById(R.id.btn_liuyan).setOnClickListener(this);
        phoneText = findViewById(R.id.tv_phone);
        addressText = findViewById(R.id.tv_address);
        phoneText.setOnClickListener(this);
        // tv_address gets this listener, but onClick has no case for it, so its taps do nothing.
        addressText.setOnClickListener(this);

    }

    private void initWebView() {
        detailWebView = findViewById(R.id.wb_content);
        WebViewHelper.setupWebView(detailWebView);
        // Every link tapped inside the content loads in this same web view; returning true marks
        // the navigation as handled here.
        detailWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Builds the extras that ShopCuxiaoVerificationCodeActivity.readIntent expects. "result"
     * becomes the QR text, so a validation of "123" yields "verification:123".
     */
    private void openVerificationCode() {
        Intent intent = new Intent(context, ShopCuxiaoVerificationCodeActivity.class);
        intent.putExtra("result", "verification:" + validation);
        intent.putExtra("code", shareCode);
        intent.putExtra("shopname", shopName);
        intent.putExtra("shoptel", mobile);
        intent.putExtra("title", cuxiaoTitle);
        intent.putExtra("shopaddr", shopAddress);
        intent.putExtra("sharemoney", shareMoney);
        intent.putExtra("cuxiaoid", cuxiaoId);
        intent.putExtra("phone", phone);
        intent.putExtra("redid", redId);
        intent.putExtra("showmsg", showMsg);
        intent.putExtra("sharebean", payShareBean);
        startActivity(intent);
    }

    /**
     * Only pay success is handled here; it runs after a payment started from handlePayResult
     * completes.
     */
    EventBusHelper.NoOpPayEventListener loginListener = new EventBusHelper.NoOpPayEventListener() {
        @Override
        public void onPaySuccess() {
            super.onPaySuccess();
            // 支付成功回调，仅在当前页面处理
            if (!TextUtils.equals(UserSession.getInstance().getCurrentPage(), ShopCuxiaoDetailActivity.class.getSimpleName())) {
                return;
            }
            openVerificationCode();
        }
    };

    /**
     * One PayHelper is created on first use and reused for later payments from this page.
     */
    private void startPay(String orderNo, int payMoney, String subject) {
        if (payHelper == null) {
            payHelper = new PayHelper(this);
        }
        payHelper.startPay(orderNo, payMoney, subject);
    }

    /**
     * Chooses one of three dialogs from the claim reply: a linked promotion (cpurlid > 0), a
     * required payment (is_zf == 1), or a share-only offer.
     */
    private void handlePayResult(ShopPayBean shopPayBean) {
        if (shopPayBean.getCpurlid() > 0) {
            payTitle = shopPayBean.getCptitle();
            // Switching cuxiaoId makes the neutral button's loadData, and any later claim or
            // favorite, use the linked promotion id.
            cuxiaoId = String.valueOf(shopPayBean.getCpurlid());
            DialogHelper.showThreeButtonDialog(
                    context,
                    "",
                    shopPayBean.getMessage(),
                    null,
                    "分享",
                    payTitle,
                    new DialogHelper.DialogCallbackAdapter() {
                        @Override
                        public void onCancel() {
                            showShareAction(null);
                        }

                        @Override
                        public void onNeutral() {
                            // Reloads and rebinds the page for the new cuxiaoId set above.
                            loadData();
                        }
                    }
            );
            return;
        }
        // Only reached without a linked promotion; the pay config then decides whether payment is
        // needed.
        final PayConfigBean configBean = shopPayBean.getPayConfigBean();
        if (configBean.getIs_zf() == 1) {
            DialogHelper.showThreeButtonDialog(
                    context,
                    "",
                    shopPayBean.getMessage(),
                    "微信支付",
                    null,
                    null,
                    new DialogHelper.DialogCallbackAdapter() {
                        @Override
                        public void onConfirm() {
                            String subject = configBean.getSubject();
                            // Passes the order number, total fee and subject from the server; the
                            // verification page opens later through loginListener, not here.
                            startPay(configBean.getOut_trade_no(), configBean.getTotal_fee(), subject);
                        }
                    }
            );
        } else {
            DialogHelper.showThreeButtonDialog(
                    context,
                    "",
                    shopPayBean.getMessage(),
                    null,
                    "分享",
                    null,
                    new DialogHelper.DialogCallbackAdapter() {
                        @Override
                        public void onCancel() {
                            showShareAction(null);
                        }
                    }
            );
        }
    }

    // 数据绑定
    private void bindDetail() {
        // The content field holds Base64-encoded HTML; it is decoded with the platform default
        // charset and loaded with no base URL.
        byte[] bt = Base64.decode(detailBean.getContent(), Base64.DEFAULT);
        String content = new String(bt);
        detailWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

        // 设置数据
        shopId = detailBean.getShopid();
        cityId = detailBean.getCityid();
        shopName = detailBean.getShopname();
        shopAddress = detailBean.getAddress();
        cuxiaoTitle = detailBean.getTitle();
        mobile = detailBean.getMobile();

        shareInfo = detailBean.getFenxiang();
        phoneText.setText("电话：" + mobile);
        addressText.setText("地址：" + shopAddress);

        // 抢购
        if (detailBean.getQianggou().equals("")) {
            grabLayout.setVisibility(View.GONE);
        } else {
            grabLayout.setVisibility(View.VISIBLE);
        }
        phoneInput.setHint("输入手机号参与" + detailBean.getQianggou());
        submitButton.setText(detailBean.getShow());

        if (!detailBean.getSup().equals("")) {
            supLayout.setVisibility(View.VISIBLE);
            supText.setText(detailBean.getSup());
        } else {
            supLayout.setVisibility(View.GONE);
        }

        // 提示
        if (detailBean.getTishi().equals("")) {
            tipsLayout.setVisibility(View.GONE);
        } else {
            tipsLayout.setVisibility(View.VISIBLE);
            tipsText.setText(detailBean.getTishi());
        }
        titleView.setText(cuxiaoTitle);

        smsTemplate = detailBean.getSmstpl();
        descText.setText(detailBean.getDes());
        followText.setText("关注：" + detailBean.getPv() + " 人");
        printsText.setText(detailBean.getPrints());

        // A non-empty money value wins over ctype, so money "50" shows "券种：50" and an empty money
        // shows the ctype text.
        String ctype = detailBean.getMoney().equals("") ? detailBean.getCtype() : detailBean.getMoney();
        couponTypeText.setText("券种：" + ctype);

        // 幻灯片
        phoneList = detailBean.getTel();
        // Stops the old banner before it is replaced on a reload, so two auto-scrollers do not run
        // at once.
        if (phoneAdapter != null) {
            phoneAdapter.stopAutoScroll();
        }
        // With a null or empty list no new banner is created and the pager keeps its current
        // visibility.
        if (phoneList != null && phoneList.size() > 0) {
            phoneViewPager.setVisibility(View.VISIBLE);
            phoneAdapter = new VerticalBanner(context, phoneViewPager, phoneList);
            phoneAdapter.startAutoScroll();
        }

        // 加载图片
        if (detailBean.getPicture().startsWith("http://") || detailBean.getPicture().startsWith("https://")) {
            pictureUrl = detailBean.getPicture();
        } else {
            pictureUrl = "http://www.promo-portal.example/" + detailBean.getPicture();
        }
        RequestOptions displayOptions = new RequestOptions()
                .placeholder(R.drawable.icon_pictures_no);


        Glide.with(context)
                .load(pictureUrl)
                .apply(displayOptions)
                .into(shopImage);
    }

    /**
     * The only extra this page reads is "id", the promotion id.
     */
    public static void start(Context context, String cuxiaoId) {
        Intent intent = new Intent(context, ShopCuxiaoDetailActivity.class);
        intent.putExtra("id", cuxiaoId);
        context.startActivity(intent);
    }

    /**
     * Reports a completed share of type "shop" for the current shopId.
     */
    private void recordShare() {
        new ShareRecorder(context).reportShare("shop", true, shopId);
    }

    /**
     * Sends the promotion id and userId ("0" when logged out) in the query. A success replaces
     * detailBean and rebinds all views.
     */
    private void loadData() {
        String url = "http://www.promo-portal.example/api/mode.php?do=coupon&id=" + cuxiaoId + "&userid=" + userId;
        new HttpManager.Builder(context)
                .setShowProgress(true)
                .setUrl("正在加载......")
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        detailBean = new ShopCuxiaoDetailBean(object);
                        bindDetail();
                    }
                })
                .build()
                .execute(url);
    }

    /**
     * Posts the given params. Status "1" shows a success toast, "0" a failure toast, and any other
     * status shows nothing.
     */
    private void addFavorite(String url, Map<String, String> params) {
        new HttpManager.Builder(context)
                .setParams(params)
                .setShowProgress(true)
                .setUrl("添加收藏......")
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        AlterResultBean resultBean = new AlterResultBean(object);
                        if (resultBean.getStatus().equals("1")) {
                            Toast.makeText(context, "添加收藏成功！", Toast.LENGTH_SHORT).show();
                        } else if (resultBean.getStatus().equals("0")) {
                            Toast.makeText(context, "添加收藏失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .build()
                .execute(url);
    }

    /**
     * Posts the claim with promotion, city, shop, phone, SMS template and user id.
     */
    private void receiveCoupon(String phone) {
        String url = "http://www.promo-portal.example/api/mode.php";
        Map<String, String> params = new HashMap<>();
        params.put("do", "shop_cp_tel");
        params.put("cpid", cuxiaoId);
        params.put("cityid", cityId);
        params.put("shopid", shopId);
        params.put("mobile", phone);
        params.put("smstpl", smsTemplate);
        params.put("userid", userId);
        new HttpManager.Builder(context)
                .setParams(params)
                .setShowProgress(true)
                .setUrl("正在领取......")
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        final ShopPayBean payBean = new ShopPayBean(object);
                        // Any status other than 1 shows the server message and leaves the earlier
                        // stored claim values untouched.
                        if (payBean.getStatus() != 1) {
                            ToastUtils.showToast(context, payBean.getMessage());
                            return;
                        }
                        // These values are stored before handlePayResult so openVerificationCode
                        // has them when the pay-success event arrives later.
                        validation = payBean.getValidation();
                        shareMoney = payBean.getShare_money();
                        payShareBean = payBean.getShareBean();
                        showMsg = payBean.getShow_msg();
                        redId = payBean.getRedid();
                        shareCode = payBean.getCode();
                        handlePayResult(payBean);
                    }
                })
                .build()
                .execute(url);
    }

    @Override
    public void onClick(View v) {
        if (detailBean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_back:
                // A logged-in user saves this promotion as a favorite with icgtype "2"; a
                // logged-out user is sent to the login page.
                if (loggedIn) {
                    params.clear();
                    params.put("do", "store_put");
                    params.put("userid", userId);
                    params.put("shopid", shopId);
                    params.put("icgid", cuxiaoId);
                    params.put("title", cuxiaoTitle);
                    params.put("icgtype", "2");
                    addFavorite("http://www.promo-portal.example/api/user.php", params);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_phone:
                DialogUtils.showCallDialog(context, mobile, null);
                break;
            case R.id.iv_large:
                // The big-image page takes a list, so the single picture URL is wrapped in a
                // one-element list.
                List<String> pictures = new ArrayList<>();
                pictures.add(pictureUrl);
                ShopBigImgActivity.start(context, pictures);
                break;
            case R.id.btn_submit:
                // Only emptiness is checked after trimming; the number is not validated further
                // before it is sent.
                phone = phoneInput.getText().toString().trim();
                if (phone.equals("")) {
                    ToastUtils.showToast(context, "请输入手机号码");
                    return;
                }
                if (smsTemplate == null) {
                    return;
                }
                receiveCoupon(phone);
                break;
            case R.id.btn_chakan:
                // Passes the still Base64-encoded content, not the HTML decoded in bindDetail.
                DetailWebViewActivity.startPage(context, "详情", detailBean.getContent());
                break;
            case R.id.btn_liuyan:
                Intent intent = new Intent(context, ShopLeadActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onPause() {
        // Auto-scroll is stopped while the page is not visible and restarted in onResume.
        if (phoneAdapter != null) {
            phoneAdapter.stopAutoScroll();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Login state is re-read on every resume, so returning from LoginActivity makes later
        // requests use the real user id.
        loggedIn = UserSession.getInstance().isLogin();
        if (loggedIn) {
            userId = UserSession.getInstance().getUser().getUserid();
        } else {
            userId = "0";
        }
        if (phoneAdapter != null) {
            phoneAdapter.startAutoScroll();
        }
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_shequ_tewu;
    }

    /**
     * All one-time setup happens here. The id must be read before loadData, and the views must
     * exist before bindDetail runs in the load callback.
     */
    @Override
    public void applyToolbarPadding(Boolean immersiveStatusBar) {
        super.applyToolbarPadding(immersiveStatusBar);
        cuxiaoId = getIntent().getStringExtra("id");
        loggedIn = UserSession.getInstance().isLogin();
        userId = loggedIn ? UserSession.getInstance().getUser().getUserid() : "0";
        setupViews();
        initWebView();
        loadData();

        eventHelper = new EventBusHelper();
        eventHelper.register(loginListener);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Unregisters the pay listener registered at setup so no more events reach this page.
        if (eventHelper != null) {
            eventHelper.unregister(loginListener);
        }
    }

    /**
     * Dialog buttons call this with a null view. The shop mobile is appended as "&mob=", so a
     * share URL ending in "?id=5" becomes "?id=5&mob=" plus the mobile. Only a completed share is
     * recorded; errors and cancels are ignored.
     */
    public void showShareAction(View v) {
        if (shareInfo == null)
            return;
        SharePlatformDialog.showSharePanel(context, new SharePlatformDialog.OnPlatformSelectedListener() {
            @Override
            public void onPlatformSelected(String platform) {
                ShareHelper shareHelper = new ShareHelper();
                shareHelper.share(
                        context,
                        shareInfo.getTitle(),
                        shareInfo.getContent(),
                        shareInfo.getUrl() + "&mob=" + mobile,
                        shareInfo.getLogo(),
                        platform,
                        new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                recordShare();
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
}
