/*
 * Lists the resumes submitted to one info item, fetched page by page from the user API with the
 * infoid and password taken from the intent. Pull-to-refresh restarts at page 1 and replaces the
 * list, while load-more appends the next page; both go through loadData, which fills the resumes
 * list shared with the adapter and advances page in the response callback. Tapping a row offers a
 * two-entry dialog that either opens the resume in JianLiDetailActivity or deletes it on the
 * server and drops it from the list.
 */
package com.privaro.live.activity.catagory;

import http.HttpManager;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.adapter.InfoResumeAdapter;
import com.privaro.live.activity.catagory.bean.InfoResumeListBean;
import com.privaro.live.activity.user.bean.JianliInfoBean;
import com.privaro.live.activity.user.myrecruit.JianLiDetailActivity;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.DialogUtils;

import org.json.JSONObject;

public class InfoResumeListActivity extends ABaseActivity {

    /**
     * When true the next response replaces the list instead of appending to it.
     */
    private boolean reset = true;
    /**
     * Next page to request; it moves forward only after a successful response.
     */
    private int page = 1;
    private List<JianliInfoBean> resumes = new ArrayList<>();
    /**
     * One map reused for every list request; loadData rewrites all five keys each time.
     */
    private Map<String, String> params = new HashMap<>();
    private SwipeRefreshLayout refreshLayout;
    private InfoResumeAdapter adapter;
    private RecyclerView recyclerView;
    private String infoId, password;
    /**
     * Set by swipe refresh or load-more to hide the progress dialog; nothing clears it, so only
     * the first load shows one.
     */
    private boolean refreshing;

    @Override
    public int getLayoutId() {
        return R.layout.activity_info_resume_list;
    }

    OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            JianliInfoBean resume = resumes.get(position);
            String[] actions = new String[]{"查看简历", "删除简历"};
            DialogUtils.showListDialog(context, null, actions, new DialogUtils.ItemSelectListener() {
                @Override
                public void onItemSelected(int index) {
                    // Entry 0 opens the detail screen with the row's bean; the other entry deletes
                    // that resume.
                    if (index == 0) {
                        Intent intent = new Intent(context, JianLiDetailActivity.class);
                        intent.putExtra("jianliInfoBean", resume);
                        startActivity(intent);
                    } else {
                        deleteResume(resume);
                    }
                }
            });
        }
    };

    private void deleteResume(JianliInfoBean resume) {
        new HttpManager.Builder(context)
                .setShowProgress(true)
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Only status 1 removes the row locally; otherwise the server's msg is
                        // shown and the list is left as it was.
                        if (response.optInt("status") == 1) {
                            resumes.remove(resume);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(response.optString("msg"));
                        }
                    }
                })
                .build()
                .execute("http://www.info-portal.example/api/user.php?do=deljl&id=" + resume.getId());
    }

    private void loadMore() {
        // page is not changed here because the previous successful response already set it to the
        // next page.
        reset = false;
        loadData();
    }

    private void refresh() {
        page = 1;
        reset = true;
        loadData();
    }

    private void loadData() {
        params.put("do", "showjl");
        params.put("infoid", infoId);
        params.put("password", password);
        params.put("page", String.valueOf(page));
        params.put("perpage", "20");
        // Snapshots taken now so the callback uses the mode and page of this request, even if a
        // refresh changes the fields meanwhile.
        final boolean requestReset = reset;
        final int requestPage = page;
        new HttpManager.Builder(context)
                .setParams(params)
                .setShowProgress(!refreshing)
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        InfoResumeListBean data = new InfoResumeListBean(response);
                        if (requestReset) {
                            resumes.clear();
                        }
                        resumes.addAll(data.getList());
                        adapter.notifyDataSetChanged();
                        // Example: requesting page 2 of a result with pagenum 3 sets page to 3,
                        // and 3 <= 3 passes true as the last argument; after page 3, page becomes
                        // 4 and the argument is false.
                        page = requestPage + 1;
                        finishSwipeRefresh(refreshLayout, adapter, page <= data.getPagenum());
                    }
                })
                .build()
                .execute("http://www.info-portal.example/api/user.php");
    }

    @Override
    public void applyToolbarPadding(Boolean applyToolbarPadding) {
        super.applyToolbarPadding(applyToolbarPadding);
        infoId = getIntent().getStringExtra("infoid");
        password = getIntent().getStringExtra("password");
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new InfoResumeAdapter(resumes);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(loadingView);
        adapter.setOnItemClickListener(itemClickListener);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                refresh();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshing = true;
                loadMore();
            }
        });
        // The first load uses page 1 with reset true and refreshing false, so it replaces the list
        // and shows the progress dialog.
        loadData();
    }
}
