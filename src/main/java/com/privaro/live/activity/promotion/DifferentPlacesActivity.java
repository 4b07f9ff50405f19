/*
 * Shows a four-column grid of items fetched for the current city. applyToolbarPadding sets up the
 * RecyclerView and a HomeLinkedAdapter over the likedBeans list. initViews posts a request whose
 * success callback refills that same list and notifies the adapter, or shows the response message
 * as a toast when status is not 1.
 */
package com.privaro.live.activity.promotion;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ToastUtils;

import com.privaro.live.activity.catagory.bean.HomeLikedBean;
import com.privaro.live.activity.catagory.bean.LikedListBean;
import com.privaro.live.adapter.HomeLinkedAdapter;
import com.privaro.live.base.ABaseActivity;

import http.HttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import session.UserSession;

public class DifferentPlacesActivity extends ABaseActivity {
    private HomeLinkedAdapter adapter;
    /**
     * The response handler clears and refills this list in place and then notifies the adapter
     * that was given it.
     */
    private List<HomeLikedBean> likedBeans = new ArrayList();
    private RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return 2131492908;
    }

    @Override
    public void initViews() {
        Map<String, String> map = new HashMap<>();
        map.put("do", "different_places");
        map.put("cityid", UserSession.getInstance().getCityBean().getCityidlong());
        new HttpManager.Builder(this.context).setParams(map).setShowProgress(true).setCallback(new HttpManager.EmptyHttpCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                LikedListBean catagoryListBean = new LikedListBean(json);
                // Only status 1 counts as success; the existing items are cleared first, so a
                // repeat response replaces rather than appends.
                if (catagoryListBean.getStatus() == 1) {
                    DifferentPlacesActivity.this.likedBeans.clear();
                    DifferentPlacesActivity.this.likedBeans.addAll(catagoryListBean.getMenus());
                    DifferentPlacesActivity.this.adapter.notifyDataSetChanged();
                    return;
                }
                ToastUtils.showToast(DifferentPlacesActivity.this.context, catagoryListBean.getMsg());
            }
        }).build().execute("http://www.cityportal.example/api/user.php");
    }

    @Override
    public void applyToolbarPadding(Boolean isTransparentToolsBar) {
        super.applyToolbarPadding(isTransparentToolsBar);
        // A third of the screen width is handed to the adapter, e.g. a width of 1080 pixels gives
        // 360.
        int leftImgWidth = (int) (((float) this.screenWidth) / 3.0f);
        this.recyclerView = (RecyclerView) findViewById(2131297111);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.context, 4));
        this.adapter = new HomeLinkedAdapter(leftImgWidth, this.likedBeans);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setEmptyView(this.loadingView);
    }
}
