/*
 * Shows one shop item. The goods id from the launching intent drives a single HTTP fetch, and its
 * JSON becomes a ShopGoodsDetailBean. bindData then fills the price rows, the contact rows, a
 * Base64-decoded HTML description in an embedded web view, the cover picture and one grid of
 * choices per entry of getMode(). The activity handles every click itself, and onClick does
 * nothing until goodsDetail is set, so the views wired in bindViews stay inert while the request
 * is pending. The buy count lives on the bean through getBuyNum/setBuyNum, refreshTotal turns it
 * into totalPrice, and the buy button hands the count and goods id to ShopPlaceOrderActivity.
 */
package com.privaro.live.activity.promotion;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.pelronia.huihui.noscrollview.NoScrollWebview;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.ShopBigImgActivity;
import com.privaro.live.activity.promotion.bean.BuyGoodsEntity;
import com.privaro.live.activity.promotion.bean.GoodsDetailModeBean;
import com.privaro.live.activity.promotion.bean.ShopGoodsDetailBean;
import com.privaro.live.activity.user.LoginActivity;
import com.privaro.live.activity.user.bean.AlterResultBean;
import com.privaro.live.activity.webview.DetailWebViewActivity;
import com.privaro.live.base.ABaseActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import http.HttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import share.ShareHelper;
import share.ShareRecorder;
import share.SharePlatformDialog;

import app.util.AppUtils;
import app.util.NumberUtils;
import app.util.ToastUtils;

import org.json.JSONObject;

import web.WebViewHelper;

import com.bumptech.glide.request.RequestOptions;

import session.UserSession;

public class ShopGoodsDetailActivity extends ABaseActivity implements View.OnClickListener {
    private String goodsId;
    /**
     * Null until the success callback in loadData runs, and onClick relies on that to ignore taps
     * before data arrives. The bean also holds the live buy count that the plus and minus buttons
     * change.
     */
    private ShopGoodsDetailBean goodsDetail;
    private TextView goodsNameView;
    private TextView priceView;
    private TextView oldPriceView;
    private ImageView pictureView;
    private NoScrollWebview webView;
    private TextView buyButton;
    private LinearLayout buyLayout;
    private ImageButton favButton;
    private TextView shopLeadLink;
    /**
     * Reused across favorite requests; each tap overwrites the same six keys in this one map
     * instead of building a new one.
     */
    private Map<String ,String> params = new HashMap<>();
    private LinearLayout modeContainer;
    /**
     * Refreshed in every onResume, so coming back from LoginActivity switches the favorite branch
     * without reloading the page.
     */
    private boolean loggedIn;
    private String userId;
    private String shopId;
    private String goodsName;
    private String content;
    private String shareText;
    private String shopName;
    private TextView newTitleView;
    private TextView addressView;
    private TextView mobileView;
    private RelativeLayout newTitleLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout mobileLayout;
    private String corpFlag = "";
    /**
     * Shared by every SpecAdapter. Each getView adds the text of a cell drawn as selected and
     * removes the text of a cell drawn as unselected, so the list follows what is on screen and is
     * keyed by text alone.
     */
    private List<String> selectedSpecs = new ArrayList<>();//已选规格型号
    /**
     * Unit price as text from getPrice(). It decides whether the buy controls show, and
     * refreshTotal parses it.
     */
    private String priceText = "0";
    private TextView minusButton;
    private TextView plusButton;
    private TextView countView;
    private TextView totalView;
    private String picUrl;


    /**
     * Treats only null, the empty string and the exact text "0" as no value, so "0.00" still
     * counts as a real price.
     */
    private boolean isEmptyOrZero(String val){
        return val == null || val.equals("") || val.equals("0");
    }

    /**
     * Setup entry point for this activity. The goods id must be read before loadData builds its
     * URL, and the views must be bound and the web view configured before the response reaches
     * bindData.
     */
    @Override
    public void applyToolbarPadding(Boolean needPadding) {
        super.applyToolbarPadding(needPadding);

        goodsId = getIntent().getStringExtra("goodsId");

        bindViews();
        initWebView();
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_goods_detail8;
    }

    private void bindViews(){
        modeContainer = findViewById(R.id.layout_select_content);
        favButton = findViewById(R.id.btn_fav);
        favButton.setOnClickListener(this);
        favButton.setVisibility(View.GONE);
        shopLeadLink = findViewById(R.id.tv_shop_lead);
        shopLeadLink.setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
        pictureView = findViewById(R.id.scdm_iv_src);
        // Sizes the cover picture to the full screen width and half that height, a 2:1 box; for
        // example, a width of 1080 gives 1080 by 540 pixels.
        pictureView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth / 2));
        pictureView.setOnClickListener(this);
        goodsNameView = findViewById(R.id.scdm_tv_name);
        priceView = findViewById(R.id.scdm_tv_price8);
        oldPriceView = findViewById(R.id.scdm_tv_oldprice8);
        findViewById(R.id.layout_detail).setOnClickListener(this);
        findViewById(R.id.scdm_tv_location).setOnClickListener(this);
        findViewById(R.id.scdm_tv_phone).setOnClickListener(this);
        newTitleLayout = findViewById(R.id.layout_shop_new_title);
        addressLayout = findViewById(R.id.layout_address);
        mobileLayout = findViewById(R.id.layout_mobile);
        newTitleView = findViewById(R.id.tv_shop_new_title);
        addressView = findViewById(R.id.scdm_tv_address);
        mobileView = findViewById(R.id.tv_shop_mobile);
        buyButton = findViewById(R.id.scdm_buy8);
        buyButton.setOnClickListener(this);
        minusButton = findViewById(R.id.scdm_tv_min);
        plusButton = findViewById(R.id.scdm_tv_plus);
        countView = findViewById(R.id.scdm_tv_num);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        totalView = findViewById(R.id.tv_goods_buy_total8);
        buyLayout = findViewById(R.id.layout_buy_function);
    }

    private void initWebView(){
        webView = findViewById(R.id.scdm_wb);
        WebViewHelper.setup(webView);
        // Every link tapped inside the description loads in this same web view, and returning true
        // keeps the tap from being handed to another app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                webView.loadUrl(s);
                return true;
            }
        });
    }

    /**
     * Rounds the unit price to whole cents, multiplies by the count in int arithmetic, then
     * divides back. For example, price "9.99" gives 999 cents, count 3 gives 2997, and totalPrice
     * becomes 29.97, which the buy button checks.
     */
    private void refreshTotal(int count){
        float itemPrice = NumberUtils.parseFloatSafe(priceText);
        // 单价按分取整后乘以数量
        totalPrice = count * Math.round(itemPrice * 100) / 100f;
        String text = getResources().getString(R.string.itemTotal);
        text = String.format(text, AppUtils.formatPrice(totalPrice));
        totalView.setText(text);
    }

    /**
     * Last total from refreshTotal. It stays 0 until the first count change, and the buy branch
     * refuses a total of 0 or less.
     */
    private float totalPrice = 0;

    /**
     * Runs from the success callback in loadData. It calls equals on the title, address and mobile
     * values and size on getMode() without null checks, so the bean must supply them; each call
     * appends mode rows to modeContainer.
     */
    private void bindData(){
        shopName = goodsDetail.getShopname();
        goodsName = goodsDetail.getGoodsname();
        if(toolBar != null){
            toolBar.setTitle(goodsName);
        }
        shopId = goodsDetail.getShopid();
        goodsDetail.getCityid();
        content = goodsDetail.getContent();
        shareText = goodsDetail.getFenxiang();
        goodsNameView.setText(goodsName);
        String newPrice = goodsDetail.getNowprice();
        String oldPrice = goodsDetail.getOldpric();
        priceText = goodsDetail.getPrice();
        // Chooses which price labels to show. For example, nowprice "0" with oldpric "25" shows
        // only "25" in priceView, while two nonzero values show both, with the old price struck
        // through.
        if(isEmptyOrZero(newPrice) && isEmptyOrZero(oldPrice)){
            priceView.setVisibility(View.GONE);
            oldPriceView.setVisibility(View.GONE);
        }else if(isEmptyOrZero(newPrice) && !isEmptyOrZero(oldPrice)){
            priceView.setVisibility(View.VISIBLE);
            oldPriceView.setVisibility(View.GONE);
            priceView.setText(oldPrice);
        }else if(!isEmptyOrZero(newPrice) && isEmptyOrZero(oldPrice)){
            priceView.setVisibility(View.VISIBLE);
            oldPriceView.setVisibility(View.GONE);
            priceView.setText(newPrice);
        }else {
            priceView.setVisibility(View.VISIBLE);
            oldPriceView.setVisibility(View.VISIBLE);
            priceView.setText(newPrice);
            oldPriceView.setText(oldPrice);
            oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
        }
        // The buy controls appear only with a nonzero unit price. performClick runs the plus
        // branch of onClick, which passes its null guard because goodsDetail is already set,
        // raises the count by one within getKucun(), and fills countView and the total.
        if(!isEmptyOrZero(priceText)){
            AppUtils.setVisible(buyButton, buyLayout);
            plusButton.performClick();
        }else{
            AppUtils.setGone(buyButton, buyLayout);
        }

        // Each optional row is hidden when its text is empty.
        if(goodsDetail.getNewtitle().equals("")){
            newTitleLayout.setVisibility(View.GONE);
        }else{
            newTitleLayout.setVisibility(View.VISIBLE);
            newTitleView.setText(goodsDetail.getNewtitle());
        }
        if(goodsDetail.getAddress().equals("")){
            addressLayout.setVisibility(View.GONE);
        }else{
            addressLayout.setVisibility(View.VISIBLE);
            addressView.setText(goodsDetail.getAddress());//商户地址
        }
        if(goodsDetail.getMobile().equals("")){
            mobileLayout.setVisibility(View.GONE);
        }else{
            mobileLayout.setVisibility(View.VISIBLE);
            mobileView.setText(goodsDetail.getMobile());//联系电话
        }

        // Base64解码获取原网页数据
        byte[] decodeData = Base64.decode(goodsDetail.getContent(), Base64.DEFAULT);
        String html = new String(decodeData);
        // webview加载原网页
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        // picUrl is built even when the picture path is empty, and the share and full-size viewer
        // use it as is; only a non-empty path is loaded through Glide, with the default image
        // shown while loading.
        picUrl = "http://www.shop.example/" + goodsDetail.getPre_picture();
        //使用Glide加载图片
        if (!TextUtils.isEmpty(goodsDetail.getPre_picture())) {
            RequestOptions options = new RequestOptions().placeholder(R.drawable.default_img);
            Glide.with(context).load(picUrl).apply(options).into(pictureView);
        } else {
            pictureView.setImageResource(R.drawable.default_img);
        }
        List<GoodsDetailModeBean> modes = goodsDetail.getMode();
        // One inflated row per mode, each with its own SpecAdapter over that mode's names,
        // appended after the existing children.
        for(int i = 0; i < modes.size(); i++){
            View view = LayoutInflater.from(context).inflate(R.layout.custom_shop_item_goods_mode, null);
            modeContainer.addView(view, modeContainer.getChildCount());
            GridView gridView = view.findViewById(R.id.gv_content);
            SpecAdapter adapter = new SpecAdapter(modes.get(i).getNames());
            gridView.setAdapter(adapter);
        }
    }

    /**
     * Single-choice grid for one spec group. selectedMap holds one flag per index, the first index
     * starts selected, and drawing each cell also syncs the shared selectedSpecs.
     */
    private class SpecAdapter extends BaseAdapter{
        private List<String> specs;
        private Map<Integer, Boolean> selectedMap;

        public SpecAdapter(List<String> specs){
            this.specs = specs;
            selectedMap = new HashMap<>();
            initSelection();
        }

        /**
         * True only until the first getView. After that, initSelection clears every flag instead
         * of marking index 0.
         */
        private boolean firstPass = true;
        /**
         * Writes a flag for every index, so selectedMap.get returns a non-null Boolean for any
         * valid position.
         */
        private void initSelection(){
            for(int i = 0; i < specs.size(); i++){
                if(firstPass && i == 0){
                    selectedMap.put(i, true);
                }else{
                    selectedMap.put(i, false);
                }
            }
        }


        @Override
        public int getCount() {
            return specs.size();
        }

        @Override
        public Object getItem(int i) {
            return specs.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            firstPass = false;
            final String text = specs.get(i);
            // A new TextView is built on every call; the recycled view argument is not reused.
            final TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(10, 10, 10, 10);
            textView.setTextColor(getResources().getColor(R.color.cl_888888));
            textView.setText(text);
            // Drawing is what updates selectedSpecs: a selected background adds the text once, and
            // an unselected one removes it.
            if(selectedMap.get(i)){
                textView.setBackgroundResource(R.drawable.bg_solid_white_damp_padding_cbcbcb);
                if(!selectedSpecs.contains(text)){
                    selectedSpecs.add(text);
                }
            }else{
                textView.setBackgroundResource(R.drawable.bg_solid_white_damp_padding_eaeaea);
                selectedSpecs.remove(text);
            }

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 未选中时改为只选中当前项
                    if (!selectedMap.get(i)) {
                        initSelection();
                        selectedMap.put(i, true);
                    }
                    // Redrawing every cell is what moves spec texts into and out of selectedSpecs;
                    // clicking the cell that is already selected only redraws.
                    notifyDataSetChanged();
                }
            });

            return textView;
        }

    }


    /**
     * Called only after a share completes, and reports the shop id under the "shop" type.
     */
    private void recordShare(){
        new ShareRecorder(context).reportShare("shop", true, shopId);
    }

    /**
     * Sends userid "0" for signed-out or guest users and the session id otherwise. Only the
     * success callback builds and binds the bean, so without it goodsDetail stays null and clicks
     * stay ignored.
     */
    private void loadData(){
        String gid = "0";
        if(UserSession.getInstance().isLoggedIn() && !UserSession.getInstance().isGuest()){
            gid = UserSession.getInstance().getUserId();
        }
        String url = "http://www.shop.example/api/mode.php?do=goods&id=" + goodsId + "&userid=" + gid;
        new HttpManager.Builder(context)
                .setShowProgress(true)
                .setProgressMessage("正在加载......")
                .setCallback(new HttpManager.EmptyHttpCallback(){
                    @Override
                    public void onSuccess(JSONObject response) {
                        goodsDetail = new ShopGoodsDetailBean(response);
                        bindData();
                    }
                })
                .build()
                .execute(url);
    }

    /**
     * A toast appears only for status "1" or "0"; any other status is silent.
     */
    private void addFavorite(String url, Map<String, String> params){
        new HttpManager.Builder(context)
                .setParams(params)
                .setShowProgress(true)
                .setProgressMessage("添加收藏......")
                .setCallback(new HttpManager.EmptyHttpCallback(){
                    @Override
                    public void onSuccess(JSONObject response) {
                        AlterResultBean result = new AlterResultBean(response);
                        if(result.getStatus().equals("1")){
                            ToastUtils.showToast(context, "添加收藏成功！");
                        }else if(result.getStatus().equals("0")) {
                            ToastUtils.showToast(context, "添加收藏失败！");
                        }
                    }
                })
                .build()
                .execute(url);
    }

    /**
     * Non-positive coordinates, including the 0,0 left when the map point has no comma, end with a
     * toast. Otherwise the marker opens through the map app's URI scheme if that app is installed,
     * or else in the web marker page, with the shop name and address URI-encoded.
     */
    private void openMap(double x, double y){
        if (x <= 0 || y <= 0) {
            ToastUtils.showToast(context, "暂无该商户地址");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // 判断是否安装百度地图app
        if (AppUtils.isAppInstalled(context, "com.baidu.BaiduMap")) {
            intent.setData(Uri.parse("baidumap://map/marker?location=" + x + "," + y + "&title=" + Uri.encode(shopName) + "&content=" + Uri.encode(goodsDetail.getAddress()) + "&traffic=off"));
        } else {
            intent.setData(Uri.parse("http://api.map.baidu.com/marker?location=" + x + "," + y + "&title=" + Uri.encode(shopName) + "&content=" + Uri.encode(goodsDetail.getAddress()) + "&output=html&src=" + getPackageName()));
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // 如果数据还没加载成功就不处理点击事件
        if(goodsDetail == null) return;
        switch (view.getId()){
            //加入收藏
            case R.id.btn_fav:
                // loggedIn and userId come from onResume. Without a login, the user is sent to
                // LoginActivity and nothing is stored.
                if(loggedIn){
                    params.put("do","store_put");
                    params.put("userid",userId);
                    params.put("shopid",shopId);
                    params.put("icgid",goodsId);
                    params.put("title",goodsName);
                    params.put("icgtype","3");
                    addFavorite("http://www.shop.example/api/user.php", params);
                }else{
                    startActivity(new Intent(ShopGoodsDetailActivity.this, LoginActivity.class));
                }
                break;
            case R.id.tv_shop_lead://进入分销
                Intent intent = new Intent(context, ShopLeadActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
                break;
            case R.id.tv_share://分享
                // 检测分享内容
                String text = shareText;
                // The share panel is never opened without share text from getFenxiang().
                if(text == null || text.equals("")){
                    ToastUtils.showToast(context, "暂无分享内容");
                    return;
                }
                SharePlatformDialog.showSharePanel(context, new SharePlatformDialog.OnPlatformSelectedListener() {
                    @Override
                    public void onPlatformSelected(String platformName) {
                        ShareHelper helper = new ShareHelper();
                        // Only a completed share is recorded; errors and cancellations do nothing.
                        helper.share(context, goodsName, shareText, "https://mob.shop.example/goods.php?id=" + goodsId, picUrl, platformName, new PlatformActionListener() {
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
                break;
            case R.id.scdm_tv_location:// 定位地址
                String points = goodsDetail.getMappoint();
                double x = 0;
                double y = 0;
                // getMappoint() is read as "a,b", with a going to x and b to y, and openMap
                // receives y first, so "116.4,39.9" becomes location=39.9,116.4. A part that is
                // not a number makes Double.valueOf throw NumberFormatException.
                if (points.contains(",")){
                    String[] point = points.split(",");
                    x=Double.valueOf(point[0]);
                    y=Double.valueOf(point[1]);
                }
                openMap(y, x);
                break;
            case R.id.scdm_tv_phone://拨打电话
                requestCallPhone(goodsDetail.getTel(), false);
                break;
            case R.id.scdm_iv_src:
                List<String> list = new ArrayList<>();
                list.add(picUrl);
                ShopBigImgActivity.start(context, list);
                break;
            case R.id.layout_detail:// 详情
                DetailWebViewActivity.startPage(context, goodsName, content);
                break;
            case R.id.scdm_tv_min:// 减号
                int minQ = goodsDetail.getBuyNum();
                // A count of 1 or less returns early with no change; otherwise, for example, 3
                // becomes 2 and the total is recomputed.
                if(minQ <= 1) return;
                minQ -= 1;
                goodsDetail.setBuyNum(minQ);
                countView.setText(minQ + "");
                if(minQ == 0){
                    AppUtils.setInvisible(minusButton, countView);
                }
                refreshTotal(minQ);
                break;
            case R.id.scdm_tv_plus:// 加号
                int maxQ = goodsDetail.getBuyNum();
                // The upper bound is getKucun(): with a count of 5 and getKucun() of 5, the tap
                // only shows a toast. Each step up also makes the minus button and the count
                // visible again.
                if(maxQ >= goodsDetail.getKucun()){
                    ToastUtils.showToast(context, "库存不足");
                    return;
                }
                maxQ += 1;
                AppUtils.setVisible(minusButton, countView);
                goodsDetail.setBuyNum(maxQ);
                countView.setText(maxQ + "");
                refreshTotal(maxQ);
                break;
            case R.id.scdm_buy8:
                // Buying is blocked until refreshTotal has produced a positive total. The order
                // carries one entry with the goods id and the current count.
                if(totalPrice <= 0) return;
                List<BuyGoodsEntity> buyGoods = new ArrayList<>(1);
                BuyGoodsEntity buyGoodsEntity = new BuyGoodsEntity(goodsDetail.getGoodsid(), goodsDetail.getBuyNum());
                buyGoods.add(buyGoodsEntity);
                ShopPlaceOrderActivity.start(context, shopId, goodsDetail.getShopname(),
                                                    goodsDetail.getAddress(), goodsDetail.getMobile(), buyGoods);
                break;
        }
    }

    @Override
    protected void onResume() {
        // userId and corpFlag are written only while logged in, so after logout they keep their
        // earlier values and only loggedIn turns false.
        loggedIn = UserSession.getInstance().isLoggedIn();
        if(loggedIn){
            userId = UserSession.getInstance().getUser().getUserid();
            corpFlag = UserSession.getInstance().getUser().getIscorp();
        }
        super.onResume();
    }


}
