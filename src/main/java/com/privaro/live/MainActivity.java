/*
 * Hosts the main screen: five bottom tab views over a pager of four fragments, routing of push
 * messages to target screens, and an app update check that toggles a badge. applyToolbarPadding
 * binds the tab views, icons and labels, builds the fragments into the pager adapter and starts
 * the update check. initViews, which needs the icon and label arrays that applyToolbarPadding
 * fills, highlights the first tab and passes the launching intent through the same push handling
 * that onNewIntent uses. Tab clicks map tab positions onto pager pages, and one tab opens a
 * separate activity instead. A static reference to the latest instance lets other code call
 * recheckUpdate or clickTab.
 */
package com.privaro.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import app.util.ToastUtils;

import com.example.update.bean.UpdateData;
import com.privaro.live.activity.catagory.HomeFragment;
import com.privaro.live.activity.catagory.InfoDetailActivity;
import com.privaro.live.activity.collect.CollectActivity;
import com.privaro.live.activity.collect.UserCollectActivity;
import com.privaro.live.activity.promotion.ShopLeadActivity;
import com.privaro.live.activity.promotion.ShopOrderListActivity;
import com.privaro.live.activity.promotion.fragment.WangQuickBuyFragment;
import com.privaro.live.activity.publish.PublishFragment;
import com.privaro.live.activity.user.UserCenterFragment;
import com.privaro.live.activity.user.shop.GoodsCuxiaoJoinUserActivity;
import com.privaro.live.activity.webview.DetailWebViewActivity;
import com.privaro.live.base.ABaseActivity;

import push.PushManager;
import push.PushMessage;

import repository.UpdateRepository;

import upgrade.UpdateUtil;

import session.UserSession;

import adapter.MainPagerAdapter;

import java.util.ArrayList;

public class MainActivity extends ABaseActivity implements View.OnClickListener {

    /**
     * Holds the view id of the tab last chosen through onClick, not a position. It starts at 0 and
     * selectTab(0) in initViews does not set it, so the first tap on the home tab still runs its
     * branch.
     */
    int currentTabId;
    private Context context2;
    private ImageView badgeView;
    private View[] tabViews;
    private ImageView[] tabIcons;
    private TextView[] labels;
    private MainPagerAdapter pagerAdapter;
    /**
     * Only four pages for five tabs: tab position 4 shows page 3, and the forum tab has no page.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>(4);
    private long lastBackPressTime = 0;

    /**
     * Set in initViews and returned by getInstance, so it points at the most recently initialised
     * instance.
     */
    private static MainActivity mainActivity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void applyToolbarPadding(Boolean b) {
        super.applyToolbarPadding(b);

        badgeView = (ImageView) findViewById(R.id.badgesView);
        badgeView.setVisibility(View.INVISIBLE);

        // Positions 0 to 4 here are the indexes that selectTab and clickTab use, and they match
        // the icon and label arrays below.
        tabViews = new View[5];
        tabViews[0] = findViewById(R.id.tabHome);
        tabViews[1] = findViewById(R.id.tabVolus);
        tabViews[2] = findViewById(R.id.tabPublish);
        tabViews[3] = findViewById(R.id.tabForum);
        tabViews[4] = findViewById(R.id.tabMy);

        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setOnClickListener(this);
        }

        tabIcons = new ImageView[5];
        tabIcons[0] = (ImageView) findViewById(R.id.icon_tuijian);
        tabIcons[1] = (ImageView) findViewById(R.id.icon_fenlei);
        tabIcons[2] = (ImageView) findViewById(R.id.icon_relogin);
        tabIcons[3] = (ImageView) findViewById(R.id.icon_chongzhi);
        tabIcons[4] = (ImageView) findViewById(R.id.icon_renwu);

        labels = new TextView[5];
        labels[0] = (TextView) findViewById(R.id.label_home);
        labels[1] = (TextView) findViewById(R.id.label_volus);
        labels[2] = (TextView) findViewById(R.id.label_publish);
        labels[3] = (TextView) findViewById(R.id.label_forum);
        labels[4] = (TextView) findViewById(R.id.label_my);

        fragments.add(HomeFragment.newInstance());
        fragments.add(WangQuickBuyFragment.newInstance());
        fragments.add(PublishFragment.newInstance());
        fragments.add(UserCenterFragment.newInstance());
        // Pages are indexed 0 to 3 in the order the fragments were added above.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), R.id.viewPager, fragments);

        // Started only after badgeView is bound, because the result callback changes its
        // visibility.
        checkUpdate();
    }

    @Override
    public void initViews() {
        super.initViews();
        this.context2 = this;
        mainActivity = this;
        // Highlights the home tab without touching currentTabId.
        selectTab(0);
        // An activity started from a push message carries it in its launching intent, so that
        // intent gets the same handling as a later one.
        onNewIntent(getIntent());
    }

    @Override
    public void onBackPressed() {
        // Example: a first press at time t shows the toast and records t. A second press within
        // 2000 ms finishes the activity. A press after more than 2000 ms shows the toast again and
        // restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.showToast(this, "再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Tapping the tab that is already current does nothing.
        if (currentTabId == vId) {
            return;
        }
        switch (vId) {
            case R.id.tabHome:
                selectTab(0);
                this.pagerAdapter.setCurrentItem(0);
                break;
            case R.id.tabVolus:
                selectTab(1);
                this.pagerAdapter.setCurrentItem(1);
                break;
            case R.id.tabPublish:
                selectTab(2);
                this.pagerAdapter.setCurrentItem(2);
                break;
            case R.id.tabForum:
                // Opens UserCollectActivity and returns before currentTabId is updated, so the
                // highlight and the current page stay as they were and this tab can be tapped
                // again.
                Intent intent=new Intent(context, UserCollectActivity.class);
                startActivity(intent);
                return;
            case R.id.tabMy:
                // Highlights tab position 4 but shows pager page 3, because the forum tab has no
                // page.
                selectTab(4);
                pagerAdapter.setCurrentItem(3);
                break;
        }
        this.currentTabId = vId;
    }


    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Reads the "pushbean" extra; when it is absent the value is null and handlePushBean
        // returns at once.
        PushMessage message = (PushMessage) intent.getSerializableExtra("pushbean");
        handlePushBean(message);
    }

    /**
     * 根据推送消息的类型和菜单跳转到对应页面
     */
    private void handlePushBean(PushMessage message) {
        if (message == null) {
            return;
        }
        // Read before the branches but used only by the "sshop" and "shop" branches.
        String cityIdWei = UserSession.getInstance().getCityInfo().getCityidlong();

        // Branches are tried in order, so the two "shopmb" menu cases come before the general
        // "shopmb" case. Example: type "shopmb" with menu "coupon" opens
        // GoodsCuxiaoJoinUserActivity with the sid. Type "shopmb" with any other menu clicks tab
        // 4. A type matching no branch does nothing.
        if (message.getMenu().equals("order") && message.getType().equals("shopmb")) {
            Intent it = new Intent(this.context2, ShopOrderListActivity.class);
            it.putExtra("shopId", message.getId());
            it.putExtra("isCorp", "1");
            startActivity(it);
        } else if (message.getMenu().equals("coupon") && message.getType().equals("shopmb")) {
            Intent it = new Intent(context, GoodsCuxiaoJoinUserActivity.class);
            it.putExtra("couponid", message.getSid());
            startActivity(it);
        } else if (message.getType().equals("shopmb") || message.getType().equals("usermb")) {
            //个人中心
            clickTab(4);
        } else if (message.getType().equals("sshop")) {
            Intent it = new Intent(this, CollectActivity.class);
            it.putExtra("userid", UserSession.getInstance().getUserId());
            it.putExtra("cityId", cityIdWei);
            startActivity(it);
        } else if (message.getType().equals("shop")) {
            Intent it = new Intent(this, ShopLeadActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("shopId", message.getId());
            bundle.putString("cityId", cityIdWei);
            it.putExtras(bundle);
            startActivity(it);
        } else if (message.getType().equals("info")) {


            // Opens the info detail screen for the message id.
            InfoDetailActivity.start(MainActivity.this, message.getId());
        } else if (message.getType().equals("news")) {
            //跳到webview
            String newsUrl = "https://mob.citylife.example/news.php?cityid=" + message.getMycity() + "&id=" + message.getUid();
            // The URL combines the message's mycity and uid, and the message content is passed as
            // the page's first argument.
            DetailWebViewActivity.startPage(context, message.getContent(), newsUrl);
        }
    }

    private void checkUpdate() {
        // Captured once, so the callback compares the reply against the same installed version
        // code.
        final int version = AppUtils.getVersionCode(this.context);
        // The reply is delivered to onUpdateChecked through an observer registered with this
        // activity as its owner.
        new UpdateRepository().checkVersion(this.context, version, false).observe(this, data -> onUpdateChecked(version, data));
    }

    private void onUpdateChecked(int oldVersion, UpdateData data) {
        // The reply is saved before comparing, whether or not a newer version exists.
        UpdateUtil.saveUpdateData(context2, data);
        // Example: installed 12 and server 13 shows the badge and the update dialog; a server
        // value of 12 or lower hides the badge.
        if (data.getNewVersion() > oldVersion) {
            this.badgeView.setVisibility(View.VISIBLE);
            UpdateUtil.showUpdateDialog(this, "生活向导");
        } else {
            this.badgeView.setVisibility(View.INVISIBLE);
        }
    }

    private void selectTab(int position) {
        // Clears every icon and label, then selects one pair, so exactly one tab looks selected.
        // position must be 0 to 4.
        for (int i = 0; i < tabIcons.length; i++) {
            this.tabIcons[i].setSelected(false);
            this.labels[i].setSelected(false);
        }
        this.tabIcons[position].setSelected(true);
        this.labels[position].setSelected(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Push tags are refreshed every time this activity comes back to the foreground.
        PushManager.getInstance().refreshTags(this);
    }

    public static MainActivity getInstance() {
        return mainActivity;
    }

    /**
     * Public entry point, reachable through getInstance, that re-runs the same check and badge
     * update.
     */
    public void recheckUpdate() {
        checkUpdate();
    }

    public void clickTab(int position) {
        // performClick goes through onClick, so the same tab-to-page mapping and repeat-tap check
        // apply. handlePushBean uses this to open the user tab.
        this.tabViews[position].performClick();
    }
}
