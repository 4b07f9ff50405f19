/*
 * Looks up an equity holding by ID-card number and shows the result as a two-column label/value
 * list. The search button and the pull-to-refresh gesture both call searchStock. searchStock
 * checks the input, sends the card number together with the session's city id, and on a status of
 * 1 rebuilds resultList from the parsed reply. resultList is the same list instance the adapter
 * renders, so each reply clears and refills it in place and then notifies the adapter.
 * applyToolbarPadding binds every view and listener besides calling the base version, so
 * searchStock relies on it having run first.
 */
package com.privaro.live.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.privaro.live.R;
import com.privaro.live.activity.user.bean.UserStockBean;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.bean.KeyValueEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.DateUtils;
import app.util.NumberUtils;
import app.util.ToastUtils;

import http.HttpManager;
import session.UserSession;

import org.json.JSONObject;

/**
 * 查询股权
 */

public class UserStockSearchActivity extends ABaseActivity {

    private EditText searchInput; // 搜索输入框

    private SwipeRefreshLayout refreshLayout; // 下拉刷新
    private RecyclerView recyclerView; // 列表

    private UserStockAdapter adapter; // 列表适配器

    /**
     * The adapter keeps a reference to this exact list, so replacing the field with a new list
     * would leave the screen showing the old rows.
     */
    private List<KeyValueEntity> resultList = new ArrayList<>(); // 查询结果数据


    @Override
    public void applyToolbarPadding(Boolean applyPadding) {
        super.applyToolbarPadding(applyPadding);

        // The button shares clickListener, which dispatches on the view id.
        findViewById(R.id.tvSearch).setOnClickListener(clickListener);

        searchInput = findViewById(R.id.inputSearch);

        // 列表相关视图
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new UserStockAdapter(resultList);
        // loadingView comes from the base class and stays visible while resultList is empty,
        // including after a successful reply that carries no holding.
        adapter.setEmptyView(loadingView);
        recyclerView.setAdapter(adapter);

        // A pull repeats the search with whatever text is currently in the input box.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新数据
                searchStock();
            }
        });
    }


    // 按钮点击监听
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only tvSearch is handled; clicks on any other id do nothing.
            switch (view.getId()) {
                case R.id.tvSearch: { // 搜索按钮
                    searchStock();
                    break;
                }
            }
        }
    };


    // 查询股权
    private void searchStock() {
        String id_card = searchInput.getText().toString().trim();
        // Blank or whitespace-only input sends no request, so a spinner already started by a pull
        // gesture has to be stopped here or it would never stop.
        if (TextUtils.isEmpty(id_card)) {
            ToastUtils.showToast(context, "请输入身份证号");
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }

        // The spinner also shows for button-started searches; onSuccess turns it off.
        refreshLayout.setRefreshing(true);

        Map<String, String> params = new HashMap<>();
        params.put("do", "guquan");
        params.put("card_id", id_card);
        // The city id is taken from the logged-in session and sent with every query.
        params.put("city", UserSession.getInstance().getCityInfo().getCityidlong());

        new HttpManager.Builder(context).setParams(params).setCallback(new HttpManager.EmptyHttpCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                // The spinner is stopped before parsing, so it also stops when the status is not
                // 1.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                UserStockBean bean = new Gson().fromJson(object.toString(), UserStockBean.class);
                // A status of 1 means success. Any other status shows the server's msg and leaves
                // the previous rows on screen.
                if (bean.getStatus() == 1) {
                    UserStockBean.ListBean listBean = bean.getList();
                    // The list is cleared before the null check, so a successful reply without a
                    // list empties the table instead of keeping stale rows.
                    resultList.clear();
                    if (listBean != null) {
                        resultList.add(new KeyValueEntity("股权人", listBean.getUser_name()));
                        // Concatenating with an empty string turns the share count into display
                        // text.
                        resultList.add(new KeyValueEntity("股数", "" + listBean.getNumber()));
                        resultList.add(new KeyValueEntity("手机号", listBean.getMobile()));

                        String time = DateUtils.formatDate(listBean.getCreatetime());
                        resultList.add(new KeyValueEntity("时间", time));

                        // The raw yield is divided by 100, so 12345 becomes 123.45 before it is
                        // formatted.
                        float jine = NumberUtils.parseFloatSafe(String.valueOf(listBean.getShouyi())) / 100f;
                        resultList.add(new KeyValueEntity("收益/年", NumberUtils.formatTwoDecimals(String.valueOf(jine))));
                    }

                    adapter.notifyDataSetChanged();

                } else {
                    ToastUtils.showToast(context, bean.getMsg());
                }
            }
        }).build().execute("http://www.portal.example/api/user.php");
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_user_stock_search;
    }


    // 股权信息列表
    private class UserStockAdapter extends BaseQuickAdapter<KeyValueEntity, BaseViewHolder> {
        /**
         * Each entity is drawn with the shared key/value row layout.
         */
        public UserStockAdapter(@Nullable List<KeyValueEntity> data) {
            super(R.layout.item_key_value, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, KeyValueEntity item) {
            // The key becomes the left label and the value the right text of one row.
            helper.setText(R.id.tvKey, item.getKey());
            helper.setText(R.id.tvValue, item.getValue());
        }
    }
}
