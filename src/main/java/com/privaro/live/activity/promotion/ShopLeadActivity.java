/*
 * Shows one shop. The shop id comes from the intent, and the screen is built as three tabs (goods,
 * promotions, shop info) plus a bottom cart bar. Then a request is posted whose JSON response
 * fills the header views and hands the goods, coupon and detail parts to the matching fragments.
 * The cart state is the shared selectedGoods list, exposed through getSelectedGoods. updateTotal
 * rebuilds the count badge and prices from that list in fen. Sharing first asks loginWechat for an
 * openid, then opens the platform panel through ShareCallbackHandler, whose listener calls back
 * into recordShare or shareCoupon. initTabs must run before loadData because parseShopData writes
 * into the fragments and views it creates.
 */
package com.privaro.live.activity.promotion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.HomeRedPacketActivity;
import com.privaro.live.activity.catagory.ShopBigImgActivity;
import com.privaro.live.activity.catagory.bean.ShareBean;
import com.privaro.live.activity.promotion.bean.BuyGoodsEntity;
import com.privaro.live.activity.promotion.bean.DaiJinQuanBean;
import com.privaro.live.activity.promotion.bean.ShopDetailBean;
import com.privaro.live.activity.promotion.bean.ShopGoodsBean;
import com.privaro.live.activity.promotion.bean.ShopGoodsListBean;
import com.privaro.live.activity.promotion.fragment.ShopCuxiaoListFragment;
import com.privaro.live.activity.promotion.fragment.ShopDetailFragment;
import com.privaro.live.activity.promotion.fragment.ShopGoodsListFragment;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.database.dao.DaoFactory;
import com.privaro.live.database.dao.ProductDao;
import com.privaro.live.util.ConfigManager;
import com.privaro.live.util.shapelayout.RoundTextView;

import push.PushSync;
import push.PushTagCache;

import app.shop.GoodsPanel;

import http.HttpManager;

import com.bumptech.glide.request.RequestOptions;

import session.UserSession;

import share.SharePlatformDialog;
import share.ShareRecorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.LoadingHelper;
import app.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopLeadActivity extends ABaseActivity implements View.OnClickListener {
    /**
     * Set only by parseShopData, so it is null until the first response arrives; several click
     * handlers check it for that reason. It is package-private so ShareResultListener can read
     * getRedid().
     */
    ShopDetailBean shopDetail;
    private String shopId;
    /**
     * pageIndex, categoryId and keyword are the request filters sent by loadData. No code here
     * changes them, so each request asks for page 1 of category "0" with an empty search.
     */
    private int pageIndex = 1;
    private String categoryId = "0";
    private String keyword = "";
    private String logoUrl;
    private RequestOptions imageOptions;
    private SlidingTabLayout tabLayout;
    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private ShopGoodsListFragment goodsFragment;
    private ShopCuxiaoListFragment promoFragment;
    private ShopDetailFragment shopInfoFragment;
    /**
     * Assigned in applyToolbarPadding; holds the push tag set that toggleFavorite extends.
     */
    private PushTagCache settingsStore;
    private boolean initialLoad = true;
    /**
     * True while the cart popup is shown. Both the cart button and collapseCart must update it
     * together with the popup's show or hide.
     */
    boolean cartExpanded;
    private TextView tvRenshu;
    private TextView hiddenLabel;
    private TextView addressText;
    private TextView distanceText;
    private TextView shopNameText;
    private TextView tnameText;
    private TextView telText;
    //点击量
    private TextView clickCountText;
    private TextView shareCountText;
    private String shopName;
    private ImageView logoImage;
    private RoundTextView countBadge;
    private TextView totalPriceText;
    private Button checkoutButton;
    private TextView oldPriceText;
    private RelativeLayout cartLayout;
    private LinearLayout cartInfoLayout;
    private RecyclerView cartList;
    private View cartToggleView;
    private ShareBean shareBean;
    private GoodsPanel cartPopup;
    private ConfigManager voicePlayer;
    /**
     * When true, loadData runs without its progress dialog. It starts false and is not changed
     * here.
     */
    private boolean silentLoad = false;
    private ProductDao productDao;
    //购物车中所有的商品信息,用来回显
    private List<ShopGoodsBean> selectedGoods = new ArrayList<>();

    /**
     * 点击收藏
     */
    private void toggleFavorite() {
        // A shop already stored in the DAO stops here, so its tag is not sent again.
        if (getProductDao().getShop(context, shopId) != null) {
            ToastUtils.showToast(context, "您已收藏该店铺");
            return;
        }
        // The tag is the shop id prefixed with s, so shop 42 becomes s42. The updated set is sent
        // with PushSync and then saved back to the cache.
        Set<String> tags = settingsStore.getTags();
        tags.add("s" + shopId);
        PushSync.sendTags(context, tags);
        settingsStore.setTags(tags);
        // The success toast depends on saveShop returning true.
        if (getProductDao().saveShop(context, shopId)) {
            ToastUtils.showToast(context, "收藏成功");
        }

    }

    /**
     * 清空购物车
     */
    private void clearCart() {
        // Counts are reset on each bean before the list is emptied, so any other holder of the
        // same bean objects sees zero. The goods list is then redrawn and the totals recomputed,
        // which hides the badge and the checkout button.
        for (ShopGoodsBean bean : selectedGoods) {
            bean.setBuyNum(0);
        }
        selectedGoods.clear();
        goodsFragment.refreshGoods();
        updateTotal();
    }

    /**
     * 初始化购物车控件
     */
    private void initCartViews() {
        //清空购物车
        findViewById(R.id.clearBtn).setOnClickListener(this);
        findViewById(R.id.cartBtn).setOnClickListener(this);
        checkoutButton = findViewById(R.id.checkoutBtn);
        checkoutButton.setOnClickListener(this);
        countBadge = findViewById(R.id.countBadge);
        totalPriceText = findViewById(R.id.totalPrice);
        oldPriceText = findViewById(R.id.oldPrice);
        // Draws the old price struck through and anti-aliased; setFlags replaces the paint's
        // previous flags.
        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // These start hidden and appear only once updateTotal finds a non-empty cart.
        AppUtils.hideViews(countBadge, checkoutButton, oldPriceText);

        cartList = findViewById(R.id.cartList);


        cartLayout = findViewById(R.id.bottomCartLayout);
        cartInfoLayout = findViewById(R.id.cartInfoLayout);
        cartToggleView = findViewById(R.id.v_close);
        cartToggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseCart();
            }
        });
        // Whenever the panel reports a change, totals are recomputed and the goods list is
        // redrawn, so the cart bar and the list stay consistent.
        cartPopup = new GoodsPanel(context, cartLayout, cartInfoLayout, cartList, new GoodsPanel.SelectionListener() {
            @Override
            public void onChanged() {
                updateTotal();
                goodsFragment.refreshGoods();
            }
        });
    }


    /**
     * Looks up the header views and routes their clicks to onClick. This must run before
     * refreshShopInfo, which writes into these views.
     */
    private void bindInfoViews() {
        tvRenshu = findViewById(R.id.tvRenshu);
        //打电话
        findViewById(R.id.llCollect).setOnClickListener(this);
        //领取优惠券
        findViewById(R.id.tvYouhuiquan).setOnClickListener(this);

        hiddenLabel = findViewById(R.id.hiddenLabel);

        addressText = findViewById(R.id.tvAddress);
        distanceText = findViewById(R.id.tvJu);
        telText = findViewById(R.id.tvTel);
        clickCountText = findViewById(R.id.tvClick);
        shareCountText = findViewById(R.id.tvShareCount);
        shopNameText = findViewById(R.id.tvShopName);
        tnameText = findViewById(R.id.tvBus);

        logoImage = findViewById(R.id.ivLogo);
        logoImage.setOnClickListener(this);
        //宽高比为2:1
        logoImage.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth / 2));
        //点击收藏按钮
        findViewById(R.id.tvAdd).setOnClickListener(this);
        findViewById(R.id.llLookAddress).setOnClickListener(this);
        //需要导航
        findViewById(R.id.tvWay).setOnClickListener(this);
    }

    /**
     * Builds the pager and the cart. The three fragments are created once here and reused for
     * every later loadData.
     */
    private void initTabs() {
        bindInfoViews();
        //分享
        findViewById(R.id.tvShare).setOnClickListener(this);
        //收藏店铺
        findViewById(R.id.tvButton).setOnClickListener(this);
        tabLayout =  findViewById(R.id.tl);
        ViewPager viewPager = findViewById(R.id.vp);
        // Titles and fragments are parallel lists: index 0 is goods, 1 promotions and 2 shop info.
        // The adapter reads both by position, so their order must match.
        tabTitles.add("商品");
        tabTitles.add("促销");
        tabTitles.add("商家");
        //初始化三种fragment

        goodsFragment = ShopGoodsListFragment.newInstance();
        promoFragment = ShopCuxiaoListFragment.newInstance();
        shopInfoFragment = ShopDetailFragment.newInstance();
        //添加到队列
        fragments.add(goodsFragment);
        fragments.add(promoFragment);
        fragments.add(shopInfoFragment);
        GoodsPagerAdapter pagerAdapter = new GoodsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        // The cart is set up last because its change callback uses goodsFragment, which exists by
        // now.
        initCartViews();
    }

    /**
     * Creates the DAO on first use and keeps it in the field for later calls.
     */
    private ProductDao getProductDao() {
        if (productDao == null) {
            productDao = DaoFactory.getProductDao(context);
        }
        return productDao;
    }


    /**
     * Does nothing before initCartViews has built the panel, or when the cart is already closed.
     * It is used by onPause and by every click except the cart button.
     */
    private void collapseCart() {
        if (cartPopup == null) {
            return;
        }
        if (cartExpanded) {
            cartPopup.hide();
            cartExpanded = false;
        }

    }

    /**
     * Points the activity at another shop id and reloads. The existing fragments are reused and
     * receive the new data through parseShopData.
     */
    private void refreshData(String shopId) {
        this.shopId = shopId;
        loadData();
    }

    /**
     * Speaks only when the text is non-empty and the session has voice enabled. The player is
     * created lazily and kept for onStop and releaseResources.
     */
    private void playVoice(String voice) {
        if (!TextUtils.isEmpty(voice) && UserSession.getInstance().isVoiceEnabled()) {
            if (this.voicePlayer == null) {
                this.voicePlayer = ConfigManager.getInstance().init(this.context, null);
            }
            this.voicePlayer.play(voice);
        }
    }

    /**
     * Handles the loadData response: base drives the header, goods go to the goods tab, coupon to
     * the promotions tab and the detail bean to the shop tab.
     */
    private void parseShopData(JSONObject json) {

        JSONObject base = json.optJSONObject("base");
        shopDetail = new ShopDetailBean(base);
        // shareBean is replaced with each response, so sharing always uses the latest shop's link.
        shareBean = shopDetail.getShareBean();
        refreshShopInfo();

        JSONArray goodsList = json.optJSONArray("goods");
        ShopGoodsListBean goods = new ShopGoodsListBean(goodsList);
        goodsFragment.loadData(goods);

        JSONObject coupon = json.optJSONObject("coupon");
        DaiJinQuanBean daiJinQuan = new DaiJinQuanBean(coupon);
        promoFragment.setData(daiJinQuan, shopName);

        shopInfoFragment.setDetail(shopDetail);

        // When getDingcan() is 0 the pager opens on tab 1, promotions, instead of goods.
        if (shopDetail.getDingcan() == 0) {

            tabLayout.setCurrentTab(1);
        }
        playVoice(shopDetail.getVoice());
    }

    private void refreshShopInfo() {
        hiddenLabel.setVisibility(View.GONE);
        // A getRenshu() of 0 hides the line. Otherwise header, count and footer are joined as HTML
        // with the count in bold red, so a count of 12 appears emphasised between the two texts.
        if (shopDetail.getRenshu() == 0) {
            tvRenshu.setVisibility(View.GONE);
        } else {
            tvRenshu.setVisibility(View.VISIBLE);
            String s = "<font color=#688356 size=4>" + shopDetail.getRe_header() + "</font>" + "<font color=#ff0000 size=5><b>" + shopDetail.getRenshu() + "</b></font>" + "<font color=#688356 size=4>" + shopDetail.getRe_footer() + "</font>";
            Spanned textSpanned = Html.fromHtml(s);
            tvRenshu.setText(textSpanned);
        }


        shopName = shopDetail.getShopname();

        tnameText.setText(shopDetail.getTname());
        shopNameText.setText("店铺名称：" + shopName);

        //地址
        addressText.setText("地址：" + shopDetail.getAddress());
        //电话
        telText.setText("电话：" + shopDetail.getTel());

        // An empty distance becomes "0" so that Float.parseFloat does not throw on the empty
        // string.
        String juli = shopDetail.getJuli();
        if (juli.equals("")) {
            juli = "0";
        }

        distanceText.setText(AppUtils.formatDistance(Float.parseFloat(juli)));
        clickCountText.setText(shopDetail.getDianjiliang());

        shareCountText.setText(shopDetail.getFenxiangliang());

        //加载店铺logo
        String logo = shopDetail.getLogo();
        // logoUrl is built even when the logo is empty, and it is what the big-image viewer opens
        // when the logo is tapped.
        this.logoUrl = "http://www.shopcity.example/" + logo;
        // An empty logo shows the default drawable. Otherwise Glide loads the URL, with the same
        // drawable as placeholder through imageOptions.
        if (!TextUtils.isEmpty(logo)) {
            Glide.with(context).load(logoUrl).apply(imageOptions).into(logoImage);

        } else {
            logoImage.setImageResource(R.drawable.default_shop_photo);
        }
    }


    /**
     * Opens the platform picker. The handler keeps the payload and openid until a platform is
     * chosen.
     */
    private void shareShop(String title, String content, String url, String logo, String openId) {
        SharePlatformDialog.showSharePanel(context, new ShareCallbackHandler(this, title, content, url, logo, openId));
    }

    /**
     * Entry point for other screens. The id travels as the shopId extra, which applyToolbarPadding
     * and onNewIntent read.
     */
    public static void start(Context context, String id) {
        Intent starter = new Intent(context, ShopLeadActivity.class);
        starter.putExtra("shopId", id);
        context.startActivity(starter);
    }

    /**
     * Serves the prebuilt fragments list. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
     * visible tab reaches the resumed state.
     */
    private class GoodsPagerAdapter extends FragmentPagerAdapter {
        public GoodsPagerAdapter(@NonNull FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @NonNull
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        /**
         * Left empty, so a page fragment is not detached when it leaves the pager's window; all
         * three stay attached with their data.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }
    }

    /**
     * Reports a shop share for the current shopId. It is called from ShareResultListener after a
     * completed share.
     */
    final void recordShare() {
        ShareRecorder recorder = new ShareRecorder(context);
        recorder.reportShare("shop", true, shopId);
    }

    /**
     * Posts the share_coupon action with the openid and the shop's redid, then shows the
     * response's msg in a notice dialog.
     */
    final void shareCoupon(String openId) {
        Map<String, String> params = new HashMap<>();
        params.put("do", "share_coupon");
        params.put("openid", openId);
        params.put("redid", shopDetail.getRedid() + "");
        new HttpManager.Builder(context).setShowProgress(true).setParams(params).setCallback(new HttpManager.EmptyHttpCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                int status = object.optInt("status");
                DialogUtils.showNoticeDialog(context, object.optString("msg"), "好的", null);
            }
        }).build().execute("http://www.shopcity.example/api/user.php");
    }

    //请求网络查询数据
    private void loadData() {

        // Logged-out users, and users whose getIscorp() is "1", are sent as userid "0". Other
        // logged-in users send their own id.
        String userid = "0";
        if (UserSession.getInstance().isLoggedIn() && !UserSession.getInstance().getUser().getIscorp().equals("1")) {
            userid = UserSession.getInstance().getUser().getUserid();
        }
        Map<String, String> params = new HashMap<>();
        params.put("do", "member_gdcp");
        //店铺id
        params.put("shopid", shopId);
        params.put("catid", categoryId);
        params.put("search", keyword);
        params.put("gdpage", pageIndex + "");
        //用户id
        params.put("userid", userid);
        //goumai=1
        params.put("goumai", "1");
        params.put("xy", UserSession.getInstance().getXy());

        // The progress dialog follows silentLoad, and a successful response goes to parseShopData.
        new HttpManager.Builder(context).setParams(params).setShowProgress(!silentLoad).setUrl("正在加载......").setCallback(new HttpManager.EmptyHttpCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                parseShopData(object);
            }
        }).build().execute("http://www.shopcity.example/api/mode.php");
    }

    /**
     * 打开百度地图
     */
    private void openMap(double lat, double lng) {
        // Zero or negative coordinates count as no position. This includes the 0,0 default left
        // when the map point had no comma.
        if (lat <= 0f || lng <= 0f) {
            ToastUtils.showToast(context, "暂无该商户地址");
            return;
        }
        Intent i = new Intent("android.intent.action.VIEW");
        i.addCategory("android.intent.category.DEFAULT");
        // If the Baidu Maps app is installed, a baidumap marker URI opens it. Otherwise the web
        // marker page opens in whatever handles http, with this package name as src.
        boolean installBaidu = AppUtils.isAppInstalled(context, "com.baidu.BaiduMap");
        if (installBaidu) {
            i.setData(Uri.parse("baidumap://map/marker?location=" + lat + "," + lng + "&title=" + Uri.encode(shopName) + "&content=" + Uri.encode(shopDetail.getAddress()) + "&traffic=off"));
        } else {
            i.setData(Uri.parse("http://api.map.baidu.com/marker?location=" + lat + "," + lng + "&title=" + Uri.encode(shopName) + "&content=" + Uri.encode(shopDetail.getAddress()) + "&output=html&src=" + getPackageName()));
        }
        startActivity(i);
    }

    public List<ShopGoodsBean> getSelectedGoods() {
        return selectedGoods;
    }

    /**
     * Rebuilds the cart bar from selectedGoods. Amounts are summed as whole fen to avoid float
     * drift, then divided by 100 only for display.
     */
    public void updateTotal() {
        //本单位是分，与钱的单位转换
        int total = 0, old = 0;
        int count = 0;
        if (selectedGoods.size() > 0) {
            AppUtils.showViews(countBadge, checkoutButton, oldPriceText);
            //已选中的商品
            for (ShopGoodsBean good : selectedGoods) {
                count += good.getBuyNum();
                // For goods with modes, each mode's buyNum times its price is added to total, and
                // nothing is added to old. The badge count still uses the good's own buyNum.
                if (good.getMode().size() > 0) {
                    //有多种配置
                    for (ShopGoodsBean.GoodsModeBean goodsModeBean : good.getMode()) {
                        //单价乘以数量，累加
                        total += goodsModeBean.getBuyNum() * Math.round(goodsModeBean.getPrice() * 100);
                    }
                } else {
                    //没有大的配置，但是商品可能有优惠价格
                    if (good.getNowprice() > 0 && good.getOldprice() > 0) {
                        // Both prices set: for example, 2 items at now 9.90 and old 12.50 add 1980
                        // to total and 2500 to old.
                        total += good.getBuyNum() * Math.round(good.getNowprice() * 100);
                        old += good.getBuyNum() * Math.round(good.getOldprice() * 100);
                    } else if (good.getNowprice() > 0 && good.getOldprice() == 0) {
                        //要现价不为零
                        total += good.getBuyNum() * Math.round(good.getNowprice() * 100);
                        // Only a current price: it is counted in both sums, so the struck price
                        // equals the paid one.
                        old += good.getBuyNum() * Math.round(good.getNowprice() * 100);
                    } else if (good.getNowprice() == 0 && good.getOldprice() > 0) {
                        // Only an old price: it is charged as the price and counted in both sums.
                        total += good.getBuyNum() * (Math.round(good.getOldprice() * 100));
                        old += good.getBuyNum() * (Math.round(good.getOldprice() * 100));
                    } else if (good.getNowprice() == 0) {
                        //两个价格都为零
                    }

                }
            }
            countBadge.setText(count + "");
            Log.e("ffffff", "now：" + total + "；old：" + old);
            // For example, a total of 1980 fen becomes 19.80 before formatting.
            float totalF = total / 100f;
            float oldF = old / 100f;
            Log.e("ffffff", "nowF：" + totalF + "；oldF：" + oldF);
            totalPriceText.setText("￥" + AppUtils.formatPrice(totalF));
            oldPriceText.setText("￥" + AppUtils.formatPrice(oldF));
        } else {
            // An empty cart hides the badge, checkout and old price and shows the placeholder text
            // instead.
            AppUtils.hideViews(countBadge, checkoutButton, oldPriceText);
            totalPriceText.setText("未购选商品");
        }
    }


    @Override
    public void onClick(View v) {
        //如果购物车打开就关闭购物车,购物车按钮自己开关
        if (v.getId() != R.id.cartBtn) {
            collapseCart();
        }
        switch (v.getId()) {
            case R.id.cartBtn:
                //打开购物车
                if (cartPopup == null) {
                    return;
                }
                // The cart button toggles the popup itself. Each time it opens, the current
                // selectedGoods is handed over first.
                if (cartExpanded) {
                    cartPopup.hide();
                    cartExpanded = false;
                } else {
                    //传入已选中的商品
                    cartPopup.setGoods(selectedGoods);
                    cartPopup.show();
                    cartExpanded = true;
                }

                break;
            case R.id.clearBtn:
                clearCart();
                break;
            case R.id.checkoutBtn:
                //将list往后传
                List<BuyGoodsEntity> list = new ArrayList<>(selectedGoods.size());
                // The order screen gets only goods id and buy count per entry, in selection order,
                // plus the shop name, address and mobile.
                for (ShopGoodsBean selectedGood : selectedGoods) {
                    list.add(new BuyGoodsEntity(selectedGood.getGoodsid(), selectedGood.getBuyNum()));
                }

                ShopPlaceOrderActivity.start(context, shopId, shopDetail.getShopname(), shopDetail.getAddress(), shopDetail.getMobile(), list);
                break;
            case R.id.ivLogo:
                List<String> urls = new ArrayList<>();
                urls.add(logoUrl);
                ShopBigImgActivity.start(context, urls);
                break;
            case R.id.tvShare:
                // Nothing happens until a response has supplied shareBean.
                if (shareBean == null) {
                    return;
                }
                String url = shareBean.getUrl();
                // The shop's mobile is appended as the mob parameter: a/b becomes a/b?mob=123,
                // while a/b?x=1 becomes a/b?x=1&mob=123.
                if (url.contains("?")) {
                    url += "&mob=";
                } else {
                    url += "?mob=";
                }
                url += shopDetail.getMobile();
                //先显示加载框,拿到openid后再分享
                final LoadingHelper loadingHelper = new LoadingHelper(context);
                loadingHelper.show(true, "");
                final String mobUrl = url;
                // The loading dialog stays until loginWechat calls back. Its result is cast to
                // String and passed on as the openid for the share.
                loginWechat(new ResultCallback() {
                    @Override
                    public void onResult(Object param) {
                        loadingHelper.dismiss();
                        //分享,标题，内容，链接，图标，用户标识
                        shareShop(shareBean.getTitle(), shareBean.getContent(), mobUrl, shareBean.getLogo(), (String) param);
                    }
                });
                break;
            // tvButton and tvAdd both lead to toggleFavorite.
            case R.id.tvButton:
                toggleFavorite();
                break;
            case R.id.tvWay:
                if (shopDetail == null) {
                    return;
                }
                //导航
                String mapPoint = shopDetail.getMappoint();
                double lat = 0, lng = 0;
                // The map point is longitude first: "116.4,39.9" gives lng 116.4 and lat 39.9.
                // Without a comma both stay 0 and openMap shows its no-address toast.
                if (mapPoint != null && mapPoint.contains(",")) {
                    String arr[] = mapPoint.split(",");
                    lng = Double.valueOf(arr[0]);
                    lat = Double.valueOf(arr[1]);
                }
                openMap(lat, lng);
                break;
            case R.id.tvAdd:
                toggleFavorite();
                break;
            case R.id.tvYouhuiquan:
                startActivity(new Intent(context, HomeRedPacketActivity.class));
                break;
            case R.id.llCollect:
                if (shopDetail == null) {
                    return;
                }
                //打电话
                requestCallPhone(shopDetail.getTel(), false);
                break;
            default:
                break;

        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest launch. The request is sent only when
        // the incoming id differs from the current one.
        setIntent(intent);
        String newId = intent.getStringExtra("shopId");
        if (!shopId.equals(newId)) {
            refreshData(newId);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closes the cart popup whenever the screen pauses.
        collapseCart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player exists only if playVoice ran at least once.
        if (voicePlayer != null) {
            voicePlayer.flush();
        }
    }

    /**
     * Acts as the setup point here. The push cache, image options and shop id must all be set
     * before initTabs and refreshData run, since favoriting, logo loading and the request use
     * them.
     */
    @Override
    public void applyToolbarPadding(Boolean immersiveMode) {
        super.applyToolbarPadding(immersiveMode);
        settingsStore = PushTagCache.getInstance();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        imageOptions = new RequestOptions().placeholder(R.drawable.default_shop_photo);

        shopId = getIntent().getStringExtra("shopId");
        initTabs();
        refreshData(shopId);

    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Only touches the player when playVoice has created one.
        if (this.voicePlayer != null) {
            this.voicePlayer.start();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_detail;
    }
}
