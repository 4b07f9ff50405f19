/*
 * Shows one shop's details. applyToolbarPadding reads the shopId and shopName extras, builds the
 * views and calls loadData. loadData signs the request with a key cut from a hash of the shop id.
 * fetchDetail's callback then stores the parsed ShopDetailBean, rebuilds the rows in the shared
 * infoItems list and loads the logo. The edit button hands the stored detail to
 * UserShopTypeUpdateActivity for a result, and onActivityResult reloads when that result is code
 * 1.
 */
package com.privaro.live.activity.user.shop;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.promotion.bean.ShopDetailBean;
import com.privaro.live.activity.webview.DetailWebViewActivity;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.bean.KeyValueEntity;

import app.util.AppUtils;

import http.HttpManager;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserShopDetailActivity extends ABaseActivity implements View.OnClickListener {

    private Button detailButton;
    private ImageView logoView;
    private RecyclerView infoList;
    private InfoAdapter infoAdapter;

    private String shopId;
    private String shopName;

    /**
     * Null until the first successful fetch. The string fields below stay empty until fetchDetail
     * copies them from the loaded detail.
     */
    private ShopDetailBean detail;
    private String detailName = "";
    private String cityId = "";
    private String categoryId = "";
    private String introduce = "";

    private List<KeyValueEntity> infoItems = new ArrayList<>();

    /**
     * Runs once from applyToolbarPadding, before loadData, because fetchDetail's callback uses
     * infoAdapter and logoView, which are created here.
     */
    private void setupViews() {
        detailButton = (Button) findViewById(R.id.edit_shop);
        detailButton.setOnClickListener(this);
        if (toolBar != null) {
            toolBar.setTitle(shopName);
        }
        logoView = (ImageView) findViewById(R.id.shop_logo);
        //设置店铺详情图片宽高
        logoView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth / 2)));
        infoList = (RecyclerView) findViewById(R.id.recycler_view);
        infoList.setNestedScrollingEnabled(false);
        infoList.setLayoutManager(new LinearLayoutManager(context));
        infoAdapter = new InfoAdapter(infoItems);
        infoList.setAdapter(infoAdapter);
        infoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the row whose key is "查看详情", which buildInfoItems adds last, reacts to
                // clicks; it opens the introduce text in DetailWebViewActivity.
                if (infoItems.get(position).getKey().equals("查看详情")) {
                    DetailWebViewActivity.startPage(context, shopName,
                            introduce);
                }
            }
        });
    }

    private List<KeyValueEntity> buildInfoItems(ShopDetailBean bean) {
        // Refills the list the adapter already holds instead of making a new one, so
        // notifyDataSetChanged in fetchDetail is enough to show the new rows. Each call yields
        // seven rows.
        infoItems.clear();
        infoItems.add(new KeyValueEntity("名称：", bean.getTname()));
        infoItems.add(new KeyValueEntity("联系人：", bean.getCname()));
        infoItems.add(new KeyValueEntity("手机：", bean.getMobile()));
        infoItems.add(new KeyValueEntity("关键字：", bean.getStags()));
        infoItems.add(new KeyValueEntity("地址：", bean.getAddress()));
        String hit = bean.getHit();
        // A missing or empty visit count shows as 0, giving "已有  0 人访问".
        if (hit == null || hit.equals("")) {
            hit = "0";
        }
        infoItems.add(new KeyValueEntity("已有  " + hit + " 人访问", ""));
        infoItems.add(new KeyValueEntity("查看详情", "", true));
        return infoItems;
    }

    private void loadData() {
        String t = "base";
        t += shopId;
        t += "SALT_PLACEHOLDER";
        // The key is characters 5 to 12 of the hash of "base", the shopId and a fixed suffix:
        // eight characters in all. The hash string must therefore be at least 13 characters long.
        String key = AppUtils.hash(t);
        key = key.substring(5, 13);
        String url = "http://www.citymall.example/api/user.php?do=base&shopid=" + shopId + "&authkey=" + key;
        Log.d("ShopDetailActivity", "load shop " + shopId);
        fetchDetail(url);
    }

    private void fetchDetail(String url) {
        new HttpManager.Builder(context)
                .setShowProgress(true).setUrl("正在努力加载......")
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // The bean is kept for the edit button, which does nothing while the bean
                        // is null.
                        detail = new ShopDetailBean(jsonObject);
                        buildInfoItems(detail);
                        infoAdapter.notifyDataSetChanged();
                        detailName = detail.getTname();
                        introduce = detail.getIntroduce();
                        cityId = detail.getCityid();
                        categoryId = detail.getCatid();
                        String path = detail.getLogo();
                        String url = "http://www.citymall.example/" + path;
                        // A null or empty logo path shows place_holder_2. Otherwise the path is
                        // appended to the site root and loaded, with place_holder shown while it
                        // arrives.
                        if (path == null || path.equals("")) {
                            logoView.setImageResource(R.drawable.place_holder_2);
                        } else {
                            //显示图片
                            Glide.with(mContext).load(url).apply(new RequestOptions().placeholder(R.drawable.place_holder)).into(logoView);
                        }
                    }
                })
                .build().execute(url);
    }

    Context mContext;

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        // Request code 1 matches the edit screen started in onClick. Only result code 1 from that
        // screen triggers a fresh load; any other result leaves the screen as it is.
        if (requestCode == 1) {
            if (resultCode == 1) {
                loadData();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_shop) {
            // Nothing happens until the detail has loaded, because the edit screen needs the bean.
            if (detail == null) {
                return;
            }
            Intent intent = new Intent(new Intent(this, UserShopTypeUpdateActivity.class));
            intent.putExtra("shopDetailBean", detail);
            intent.putExtra("name", detailName);
            intent.putExtra("cityId", cityId);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Setup entry point. It keeps the soft keyboard hidden at start, then reads the extras, builds
     * the views and loads the data, in that order.
     */
    @Override
    public void applyToolbarPadding(Boolean isApply) {
        super.applyToolbarPadding(isApply);
        mContext = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        shopId = getIntent().getStringExtra("shopId");
        shopName = getIntent().getStringExtra("shopName");
        setupViews();
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_shop_detail;
    }

    private class InfoAdapter extends BaseQuickAdapter<KeyValueEntity, BaseViewHolder> {
        public InfoAdapter(@Nullable List<KeyValueEntity> data) {
            super(R.layout.item_shop_info, data);
        }

        @Override
        protected void convert(BaseViewHolder baseModel, KeyValueEntity item) {
            // The more tag is hidden for any row whose isMore() is false.
            baseModel.setGone(R.id.more_tag, !item.isMore());
            baseModel.setText(R.id.item_key, item.getKey());
            baseModel.setText(R.id.item_value, item.getValue());
        }
    }

}
