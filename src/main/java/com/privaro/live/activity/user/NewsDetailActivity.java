/*
 * Shows one news item chosen by the "newsId" extra. It fetches the item, fills in the title and
 * the formatted publish time, decodes the Base64 content into HTML and loads it into a web view.
 * The modify action opens NewsUpdateAddPublishActivity in edit mode "1" with request code 2, and a
 * result of 1 from it reloads the item.
 */
package com.privaro.live.activity.user;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import app.util.AppUtils;

import com.pelronia.huihui.noscrollview.NoScrollWebview;
import com.privaro.live.R;
import com.privaro.live.activity.user.bean.NewsDetailBean;
import com.privaro.live.base.ABaseActivity;

import http.HttpManager;

import org.json.JSONObject;

import web.WebViewHelper;

public class NewsDetailActivity  extends ABaseActivity implements View.OnClickListener {

	private TextView titleText ,timeText;
	private NoScrollWebview contentWebView;
	private String shopId,newsId;
	private Context context12;

	private void loadData(){
		// The id replaces the {newid} placeholder; a null newsId would make replace throw.
		String url ="http://www.shopnews.example/api/user.php?do=news_info&nid={newid}".replace("{newid}",newsId);
		new HttpManager.Builder(context)
				.setShowProgress(true)
				.setUrl("正在努力加载......")
				.setCallback(new HttpManager.HttpCallback() {
					@Override
					public void onSuccess(JSONObject result) {
						NewsDetailBean detailBean = new NewsDetailBean(result);
						titleText.setText(detailBean.getTitle());
						timeText.setText(AppUtils.formatTime(detailBean.getPubtime()));
						// Flag 0 is Base64.DEFAULT; the bytes become a String in the platform
						// default charset before they are loaded as HTML.
						byte[] temp = Base64.decode(detailBean.getContent(),0);
						String content = new String(temp);
						// The site root is used as the base URL, so relative links and images in
						// the content resolve against it.
						contentWebView.loadDataWithBaseURL("http://www.shopnews.example",content, "text/html", "UTF-8", "");
					}
				}).build().execute(url);
	}

	private void bindViews(){
		findViewById(R.id.title_modify).setOnClickListener(this);

		titleText =findViewById(R.id.news_title);
		timeText = findViewById(R.id.news_time);
		contentWebView = findViewById(R.id.webview_news_content);
		// The web view is configured here, before applyToolbarPadding calls loadData.
		WebViewHelper.setup(contentWebView);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 2 with result 1, which the edit screen sets after a successful save,
		// triggers a reload.
		if(requestCode ==2 && resultCode ==1){
			loadData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.title_modify){
			Intent newsDetailIntent =new Intent(this,NewsUpdateAddPublishActivity.class);
			newsDetailIntent.putExtra("shopId",shopId);//商家ID
			newsDetailIntent.putExtra("newsId",newsId);//新闻ID
			newsDetailIntent.putExtra("code","1");//修改
			startActivityForResult(newsDetailIntent,2);
		}
	}

	@Override
	public void applyToolbarPadding(Boolean showBack) {
		super.applyToolbarPadding(showBack);
		context12 =this;
		shopId =getIntent().getStringExtra("shopId");
		newsId =getIntent().getStringExtra("newsId");

		// Views must be bound before loadData, because its callback writes into them.
		bindViews();
		loadData();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_news_detail;
	}
}
