/*
 * Hosts three fragments behind a tab bar, plus a fourth tap target that opens UserCollectActivity
 * instead of switching tabs. start packs a CuxiaoMapModel into the intent under "cuxiaomap".
 * applyToolbarPadding passes those same extras to each fragment's newInstance, registers the click
 * targets and selects tab 0. onClick maps each tab view to an index, updates the selected state of
 * icons and labels through selectTab, and asks MainPagerAdapter to show the fragment at that
 * index.
 */
package com.privaro.live.activity.promotion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.privaro.live.activity.catagory.bean.CuxiaoMapModel;
import com.privaro.live.activity.collect.UserCollectActivity;
import com.privaro.live.activity.promotion.fragment.AllCityShopFragment;
import com.privaro.live.activity.promotion.fragment.NearbyShopListFragment;
import com.privaro.live.activity.promotion.fragment.NearbyShopMapFragment;
import com.privaro.live.base.ABaseActivity;

import adapter.MainPagerAdapter;

import java.util.ArrayList;

public class PromotionListMainActivity extends ABaseActivity implements View.OnClickListener {
    private MainPagerAdapter pagerAdapter;
    private ImageView[] tabIcons;
    private TextView[] tabTexts;
    /**
     * Id of the last tab view tapped, used to ignore repeat taps. It starts at 0, so the first tap
     * on any tab, including the already selected first one, still switches.
     */
    int lastSelectedId;

    @Override
    public int getLayoutId() {
        return 2131492943;
    }

    /**
     * Clears the selected state on all four icon and label pairs and then sets it on index, so
     * exactly one pair ends up selected. The index must be below 4 or the arrays throw.
     */
    private void selectTab(int index) {
        int i = 0;
        while (true) {
            ImageView[] imageViewArr = this.tabIcons;
            if (i < imageViewArr.length) {
                imageViewArr[i].setSelected(false);
                this.tabTexts[i].setSelected(false);
                i++;
            } else {
                imageViewArr[index].setSelected(true);
                this.tabTexts[index].setSelected(true);
                return;
            }
        }
    }

    public static void start(Context context, CuxiaoMapModel cuxiaoModel) {
        Intent intent = new Intent(context, PromotionListMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("cuxiaomap", cuxiaoModel);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // This target opens another screen and leaves lastSelectedId unchanged, so the current tab
        // stays as it was.
        if (v.getId() == 2131296870) {
            startActivity(new Intent(this.context, UserCollectActivity.class));
        } else if (this.lastSelectedId != v.getId()) {
            // only switch when a different tab was tapped
            this.lastSelectedId = v.getId();
            switch (v.getId()) {
                case 2131296867:
                    selectTab(0);
                    this.pagerAdapter.showFragment(0);
                    return;
                case 2131296868:
                    selectTab(1);
                    this.pagerAdapter.showFragment(1);
                    return;
                case 2131296869:
                    selectTab(2);
                    this.pagerAdapter.showFragment(2);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void applyToolbarPadding(Boolean isTransparentToolsBar) {
        super.applyToolbarPadding(isTransparentToolsBar);
        findViewById(2131296867).setOnClickListener(this);
        findViewById(2131296868).setOnClickListener(this);
        findViewById(2131296869).setOnClickListener(this);
        findViewById(2131296870).setOnClickListener(this);
        // Four icons and labels are held, but selectTab is only called with 0 to 2 here, so the
        // fourth pair is only ever cleared.
        this.tabIcons = new ImageView[4];
        this.tabIcons[0] = (ImageView) findViewById(2131296711);
        this.tabIcons[1] = (ImageView) findViewById(2131296712);
        this.tabIcons[2] = (ImageView) findViewById(2131296713);
        this.tabIcons[3] = (ImageView) findViewById(2131296714);
        this.tabTexts = new TextView[4];
        this.tabTexts[0] = (TextView) findViewById(2131297281);
        this.tabTexts[1] = (TextView) findViewById(2131297282);
        this.tabTexts[2] = (TextView) findViewById(2131297283);
        this.tabTexts[3] = (TextView) findViewById(2131297284);
        Bundle bundle = getIntent().getExtras();
        // The fragment order here must match the indexes passed to showFragment in onClick: 0
        // AllCityShopFragment, 1 NearbyShopListFragment, 2 NearbyShopMapFragment.
        ArrayList<Fragment> fragments = new ArrayList<>(3);
        fragments.add(AllCityShopFragment.newInstance(bundle));
        fragments.add(NearbyShopListFragment.newInstance(bundle));
        fragments.add(NearbyShopMapFragment.newInstance(bundle));
        this.pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), 2131296916, fragments);
        selectTab(0);
    }
}
