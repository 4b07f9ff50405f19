/*
 * Hosts four tab panes under a bar of four clickable tab views, each with an icon and a label.
 * applyToolbarPadding looks up the tab views, builds the fragment list and the MainPagerAdapter
 * that places fragments into R.id.fragment_layout. onClick then maps a clicked view id to an
 * index, highlights that tab through selectTab and asks the adapter to show the fragment at the
 * same index. The icon array, the label array, the fragment list and the switch in onClick share
 * one index order, so adding or reordering a tab means changing all four together.
 */
package com.privaro.live.activity.catagory;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.privaro.live.R;
import com.privaro.live.activity.catagory.bean.InfoMapModel;
import com.privaro.live.activity.catagory.fragment.AllCityInfoFragment;
import com.privaro.live.activity.catagory.fragment.NearbyInfoListFragment;
import com.privaro.live.activity.catagory.fragment.NearbyInfoMapFragment;
import com.privaro.live.activity.publish.PublishFragment;
import com.privaro.live.base.ABaseActivity;

import java.util.ArrayList;

import adapter.MainPagerAdapter;

public class InfoListMainActivity extends ABaseActivity implements View.OnClickListener {

    private ArrayList<Fragment> fragments;
    private MainPagerAdapter pagerAdapter;
    private  ImageView[] tabIcons;
    private TextView[] tabTexts;
    /**
     * Id of the last clicked tab view; it starts at 0 and is compared in onClick to skip repeat
     * clicks.
     */
    int selectedId;

    /**
     * The extras bundle carrying this model under infomapmodel is later handed whole to the first
     * three fragments.
     */
    public static void start(Context context, InfoMapModel infoMapModel){
        Intent intent=new Intent(context,InfoListMainActivity.class);
        intent.putExtra("infomapmodel",infoMapModel);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (selectedId == v.getId()) return;
        selectedId = v.getId();
        switch (v.getId()) {
            case R.id.tab_allcity:
                selectTab(0);
                pagerAdapter.showFragment(0);
                break;
            case R.id.tab_nearby_info:
                selectTab(1);
                pagerAdapter.showFragment(1);
                break;
            case R.id.tab_nearby_map:
                selectTab(2);
                pagerAdapter.showFragment(2);
                break;
            case R.id.tab_publish:
                selectTab(3);
                pagerAdapter.showFragment(3);
                break;
        }
    }

    /**
     * Clears the selected state on every icon and label, then sets it on the one at index, so
     * exactly one tab looks selected; index must be 0 to 3.
     */
    private void selectTab(int index) {
        for (int i = 0; i < tabIcons.length; i++){
            tabIcons[i].setSelected(false);
            tabTexts[i].setSelected(false);
        }
        tabIcons[index].setSelected(true);
        tabTexts[index].setSelected(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_infolist_main;
    }

    @Override
    public void applyToolbarPadding(Boolean applyToolbarPadding) {
        super.applyToolbarPadding(applyToolbarPadding);

        findViewById(R.id.tab_allcity).setOnClickListener(this);
        findViewById(R.id.tab_nearby_info).setOnClickListener(this);
        findViewById(R.id.tab_nearby_map).setOnClickListener(this);
        findViewById(R.id.tab_publish).setOnClickListener(this);

        tabIcons = new ImageView[4];
        tabIcons[0] = findViewById(R.id.tab_allcity_icon);
        tabIcons[1] = findViewById(R.id.tab_nearby_info_icon);
        tabIcons[2] = findViewById(R.id.tab_nearby_map_icon);
        tabIcons[3] = findViewById(R.id.tab_publish_icon);

        tabTexts = new TextView[4];
        tabTexts[0] = findViewById(R.id.tab_allcity_text);
        tabTexts[1] = findViewById(R.id.tab_nearby_info_text);
        tabTexts[2] = findViewById(R.id.tab_nearby_map_text);
        tabTexts[3] = findViewById(R.id.tab_publish_text);

        fragments = new ArrayList<>(4);
        // Each of the first three fragments gets the same extras bundle from the starting intent;
        // the publish fragment gets none.
        fragments.add(AllCityInfoFragment.newInstance(getIntent().getExtras()));
        fragments.add(NearbyInfoListFragment.newInstance(getIntent().getExtras()));
        fragments.add(NearbyInfoMapFragment.newInstance(getIntent().getExtras()));
        fragments.add(PublishFragment.newInstance());

        selectTab(0);
        // pagerAdapter must exist before any tab click, since every case in onClick calls it.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), R.id.fragment_layout, fragments);
    }
}
