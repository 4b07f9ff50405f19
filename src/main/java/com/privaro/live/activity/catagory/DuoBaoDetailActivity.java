/*
 * Shows the detail page of one DuoBao goods item and lets the user pay for a chosen quantity,
 * share the item, or open its shop. applyToolbarPadding reads the goods and city ids from the
 * intent, caches the login state and binds the views. initViews then fetches the detail, and
 * bindDetail fills the views and stores the shop id, price, name, picture and content. onClick and
 * showPayDialog read those stored fields later. onResume re-reads the login state, so a user who
 * signs in through LoginActivity can pay on return.
 */
package com.privaro.live.activity.catagory;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.pelronia.huihui.noscrollview.NoScrollWebview;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.bean.DuobaoBean;
import com.privaro.live.activity.promotion.ShopLeadActivity;
import com.privaro.live.activity.user.LoginActivity;
import com.privaro.live.base.ABaseActivity;

import http.HttpManager;

import share.ShareHelper;
import share.ShareRecorder;
import share.SharePlatformDialog;

import java.util.HashMap;

import app.util.DialogUtils;
import app.util.ToastUtils;

import org.json.JSONObject;

import web.WebViewHelper;

import com.bumptech.glide.request.RequestOptions;

import session.UserSession;

/**
 * 主要功能：夺宝详情页
 */
public class DuoBaoDetailActivity extends ABaseActivity implements View.OnClickListener {

    private ImageView picView;
    private TextView totalText, countText;
    private ProgressBar progressBar;
    private TextView titleText, priceText;
    private EditText quantityEdit;
    private Button payButton;
    private NoScrollWebview webView;
    /**
     * shopId and price come from bindDetail and feed the payment URL and the shop link, so they
     * stay null until the detail response arrives.
     */
    private String shopId, price;

    private String goodsId, cityId;
    private Context hostContext;

    private String userId, isCorp;
    private String goodsName, picUrl, content;
    /**
     * Starts at 1; onClick overwrites it with the validated quantity before showPayDialog reads
     * it.
     */
    private int  quantity = 1;
    private boolean loggedIn;

    @Override
    public int getLayoutId() {
        return R.layout.activity_duobaodetail;
    }


    /*
    绑定视图
     */
    private void bindViews() {
        findViewById(R.id.share_view).setOnClickListener(this);
        findViewById(R.id.toshop_view).setOnClickListener(this);

        payButton = findViewById(R.id.pay_button);
        payButton.setOnClickListener(this);
        picView = findViewById(R.id.pic_view);
        // The picture is sized to the full screen width with a 3:2 aspect ratio, e.g. a
        // screenWidth of 1080 gives a height of 1080 / 1.5 = 720.
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(screenWidth, (int) ((double) screenWidth / 1.5));
        picView.setLayoutParams(pp);

        progressBar = findViewById(R.id.progress_bar);
        titleText = findViewById(R.id.title_text);
        priceText = findViewById(R.id.price_text);
        totalText = findViewById(R.id.total_text);
        countText = findViewById(R.id.count_text);
        quantityEdit = findViewById(R.id.quantity_text);

        webView = findViewById(R.id.webView_content);
        WebViewHelper.init(webView);
    }


    /*
    刷新登录状态，并设置参数
     */
    private void refreshLoginState() {
        // When the user is logged out, isCorp and userId are not cleared and keep whatever values
        // they had before.
        loggedIn = UserSession.getInstance().isLogin();
        if (loggedIn) {
            isCorp = UserSession.getInstance().getUserInfo().getIscorp();
            userId = UserSession.getInstance().getUserInfo().getUserid();
        }
    }

    /*
    显示支付弹窗
     */
    private void showPayDialog() {
        String[] payArray = {"支付宝支付", "微信支付"};
        // Position 0 builds the alipay_post endpoint and position 1 builds the wxpay_post
        // endpoint. Both URLs carry the same shop, goods, user, price, quantity and city
        // parameters.
        DialogUtils.showSheetDialog(hostContext, payArray, new DialogUtils.ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {

                String api = null;
                if (position == 0) {
                    api = "http://www.shop-portal.example/api/alipay_post.php?act=duobao&shopid=" + shopId +
                            "&goodsid=" + goodsId + "&userid=" + userId + "&oprice=" + price + "&order_num=" + quantity + "&cityid=" + cityId;
                } else if (position == 1) {
                    api = "http://www.shop-portal.example/api/wxpay_post.php?act=duobao&shopid=" + shopId +
                            "&goodsid=" + goodsId + "&userid=" + userId + "&oprice=" + price + "&order_num=" + quantity + "&cityid=" + cityId;
                }
                // The payment page is opened through ACTION_VIEW, so whichever app on the device
                // handles the URL carries out the payment.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(api));
                startActivity(intent);
            }
        });
    }

    /*
    绑定信息
     */
    private void bindDetail(DuobaoBean detail) {

        String state = detail.getStates();
        // State "0" turns the pay button into a disabled grey label, so a finished item cannot be
        // paid for. Any other state leaves the button as the layout defines it.
        if (state.equals("0")) {
            payButton.setText("该商品已开奖");
            payButton.setBackgroundColor(getResources().getColor(R.color.grey_live));
            payButton.setEnabled(false);
            payButton.setClickable(false);
        }
        picUrl = detail.getPre_picture();
        goodsName = detail.getGoodsname();
        content = detail.getContent();
        Glide.with(hostContext)
                .load(picUrl)
                .apply(new RequestOptions().placeholder(R.drawable.default_notnetwork_big))
                .into(picView);
        titleText.setText(goodsName);

        // The limit and the already-joined count must be decimal integer strings, because
        // Integer.valueOf throws NumberFormatException on anything else. The bar shows joined
        // against limit, e.g. 30 of 100.
        progressBar.setMax(Integer.valueOf(detail.getLimited()));
        progressBar.setProgress(Integer.valueOf(detail.getAlredynum()));

        totalText.setText("总需 " + detail.getLimited() + " 人");
        countText.setText(detail.getAlredynum());
        priceText.setText("￥" + detail.getPrice());

        // The item content is HTML rendered inline with an empty base URL. It is also kept in
        // content and reused as the share text.
        webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");

        shopId = detail.getShopid();
        price = detail.getPrice();
    }

    /*
    上传分享的数据
     */
    private void reportShare() {
        // Reports a completed share of type "duobao". It is only called from the share success
        // callback in onClick.
        new ShareRecorder(hostContext).reportShare("duobao", false, null);
    }


    @Override
    public void initViews() {
        // Logged-out users and business accounts (isCorp "1") both request the detail with userid
        // "0". Every other logged-in user sends their own id.
        String userId = "0";
        if (loggedIn &&
                (isCorp == null || !isCorp.equals("1"))) {
            userId = UserSession.getInstance().getUserInfo().getUserid();
        }
        String url = "http://www.shop-portal.example/api/mode.php?do=duobao&id=" + goodsId + "&userid=" + userId;
        new HttpManager.Builder(context)
                .setShowProgress(true)
                .setUrl("正在加载......")
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject info) {
                        // A successful response is wrapped in DuobaoBean and bound to the views.
                        // No error callback is overridden here.
                        DuobaoBean detail = new DuobaoBean(info);
                        bindDetail(detail);
                    }
                })
                .build()
                .execute(url);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_button:  // 支付

                String quantityTxt = quantityEdit.getText().toString().trim();
                try {
                    // An empty, non-numeric or non-positive quantity is reset to 1 both in the
                    // field and in the value used. For example "abc" or "-3" becomes 1, while "5"
                    // stays 5.
                    if (quantityTxt.equals("") || Integer.valueOf(quantityTxt) <= 0) {
                        quantityEdit.setText("1");
                        quantityTxt = "1";
                    }
                } catch (NumberFormatException e) {
                    quantityEdit.setText("1");
                    quantityTxt = "1";
                }
                quantity = Integer.valueOf(quantityTxt);
                if (loggedIn) {
                    // Business accounts are stopped with a toast before the payment sheet opens.
                    // Users who are not logged in are sent to LoginActivity instead.
                    if (isCorp.equals("1")) {
                        ToastUtils.showToast(hostContext, "商家用户不能参与夺宝");
                        return;
                    }
                    showPayDialog();
                } else {
                    startActivity(new Intent(hostContext, LoginActivity.class));
                }

                break;
            case R.id.share_view:  //分享
                // content is null until bindDetail has run, so sharing does nothing before the
                // detail has loaded.
                if (goodsId == null || content == null) {
                    return;
                }
                // An item with empty content is shared with its goods name as the text.
                if (content.equals("")) {
                    content = goodsName;
                }

                SharePlatformDialog.showSharePanel(hostContext, new SharePlatformDialog.OnPlatformSelectedListener() {
                    @Override
                    public void onPlatformSelected(String platform) {
                        ShareHelper shareHelper = new ShareHelper();
                        shareHelper.share(hostContext,
                                goodsName,
                                content,
                                "https://mob.shop-portal.example/goods.php?id=" + goodsId,
                                picUrl,
                                platform, new PlatformActionListener() {
                                    // Only a completed share is reported. Errors and cancellations
                                    // are ignored.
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

                break;
            case R.id.toshop_view:  // 去店铺
                // Passes the shopId stored by bindDetail.
                ShopLeadActivity.start(hostContext, shopId);
                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so the login state is current by the time the user can press
        // pay.
        refreshLoginState();
        super.onResume();
    }

    @Override
    public void applyToolbarPadding(Boolean isLightStatus) {
        super.applyToolbarPadding(isLightStatus);

        // initViews and onClick rely on hostContext, goodsId and cityId set here, so this setup
        // has to run before them.
        hostContext = this;
        goodsId = getIntent().getStringExtra("goodsid");
        cityId = getIntent().getStringExtra("cityid");

        refreshLoginState();
        bindViews();
    }
}
