/*
 * Lists a shop's news items 20 per page in a RecyclerView, with pull-to-refresh and load-more.
 * refreshData and loadMore set the shared fields page, isRefresh and isSilent, then call loadData,
 * which captures page and isRefresh for its response. Tapping an item opens NewsDetailActivity,
 * and the add action opens the editor in mode "2". Any result returned from either screen triggers
 * a refresh from page 1.
 */
package com.privaro.live.activity.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.user.bean.NewsBean;
import com.privaro.live.activity.user.bean.NewsListBean;
import com.privaro.live.base.ABaseActivity;

import http.HttpManager;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import org.json.JSONObject;

public class NewsListActivity extends ABaseActivity implements View.OnClickListener {

	private RecyclerView recyclerView;
	private SwipeRefreshLayout refreshLayout;
	private NewsListAdapter adapter;//新闻列表
	private Context context13;

	private String shopId;
	/**
	 * True replaces the list with the response; false appends the response for load-more.
	 */
	private boolean isRefresh =true;//是否下拉刷新
	/**
	 * The first load keeps the default false and shows a progress dialog; swipe refresh and
	 * load-more set it to true because they show their own indicators.
	 */
	private boolean isSilent = false;//false:loading.true:not
	private int page =1;

	/**
	 * The same list instance is given to the adapter, so changing it and calling
	 * notifyDataSetChanged updates the rows; item clicks index into it directly.
	 */
	private List<NewsBean> newsList =new ArrayList<>();

	private void bindViews(){
		findViewById(R.id.title_add).setOnClickListener(this);

		if(toolBar !=null){
			toolBar.setTitle("");
		}
		refreshLayout =findViewById(R.id.refresh_news_list);
		recyclerView =findViewById(R.id.rl_news_list);
		recyclerView.setLayoutManager(new LinearLayoutManager(context13));
		adapter =new NewsListAdapter(newsList);

		recyclerView.setAdapter(adapter);
		// loadingView serves as the empty view until the first page arrives.
		adapter.setEmptyView(loadingView);
		adapter.setOnItemClickListener(itemClickListener);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}
		});
		adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadMore();
			}
		});
	}
	private void refreshData(){
		page=1;//置初值；
		isRefresh =true;
		isSilent =true;
		loadData();
	}
	private void loadMore(){
		isRefresh =false;
		isSilent =true;
		// The page is advanced before the request; the error handler moves it back so the next
		// attempt asks for the same page.
		page+=1;
		loadData();
	}

	//拉取新闻列表
	private void loadData(){
		String url = "http://www.shopnews.example/api/user.php?do=news_list&shopid={shopid}&page={page}&perpage=20"
				.replace("{shopid}",shopId)
				.replace("{page}",String.valueOf(page));
		// Captured so each response uses the mode and page that produced it, even if a later
		// refresh or load-more has changed the fields in the meantime.
		final boolean requestRefresh = isRefresh;
		final int requestPage = page;
		new HttpManager.Builder(context)
				.setShowProgress(isSilent==false)
				.setUrl("正在努力加载......")
				.setCallback(new HttpManager.HttpCallback() {
					@Override
					public void onSuccess(JSONObject result) {
						NewsListBean bean =new NewsListBean(result);
						// pagenum is read as the total page count and must be numeric or parseInt
						// throws; more pages remain while requestPage < pageNum, e.g. page 2 of 3
						// allows more, page 3 of 3 ends loading.
						int pageNum = Integer.parseInt(bean.getPagenum());
						if(requestRefresh){
							newsList.clear();
						}
						newsList.addAll(bean.getNews());
						adapter.notifyDataSetChanged();
						finishSwipeRefresh(refreshLayout,adapter,requestPage<pageNum);
					}

					@Override
					public void onError(int code, String msg) {
						// This reads the current field, not the captured one; passing true is the
						// same argument the success path uses when more pages remain.
						if(!isRefresh){
							page--;
						}
						finishSwipeRefresh(refreshLayout,adapter,true);
					}
				}).build().execute(url);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any request and result code, including the detail screen, which also uses
		// request code 1; the spinner is shown and page 1 is reloaded.
		refreshLayout.setRefreshing(true);
		refreshData();
	}
	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.title_add){
			Intent newsListIntent =new Intent(context13,NewsUpdateAddPublishActivity.class);
			newsListIntent.putExtra("shopId",shopId);//商家ID
			newsListIntent.putExtra("newsId","");//新闻ID
			newsListIntent.putExtra("code","2");//新增
			startActivityForResult(newsListIntent,1);
		}
	}

	@Override
	public void applyToolbarPadding(Boolean showBack) {
		super.applyToolbarPadding(showBack);
		context13 =this;

		shopId =getIntent().getStringExtra("shopId");
		bindViews();
		loadData();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_news_list;
	}

	OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
			NewsBean bean = newsList.get(position);
			Intent newsListIntent =new Intent(context13,NewsDetailActivity.class);
			newsListIntent.putExtra("shopId",shopId);
			newsListIntent.putExtra("newsId",bean.getId());
			startActivityForResult(newsListIntent,1);
		}
	};

	/**
	 * convert binds each row's title and formatted publish time; implementing LoadMoreModule and
	 * returning a BaseLoadMoreModule is what lets bindViews call getLoadMoreModule.
	 */
	private class NewsListAdapter extends BaseQuickAdapter<NewsBean ,BaseViewHolder>
			implements LoadMoreModule {

		public NewsListAdapter(List<NewsBean> newsBeans) {
			super(R.layout.list_item_news, newsBeans);
		}
		@Override
		protected void convert(BaseViewHolder holder, NewsBean model) {
			TextView info= (TextView)holder.getView(R.id.news_name);
			TextView time= (TextView)holder.getView(R.id.news_item_time);

			info.setText(model.getTitle());
			time.setText("" + AppUtils.formatTime(model.getPubtime()));
		}

		@NonNull
		@Override
		public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
			return new BaseLoadMoreModule(baseQuickAdapter);
		}
	}
}
