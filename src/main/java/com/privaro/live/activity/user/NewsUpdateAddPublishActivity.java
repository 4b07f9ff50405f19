/*
 * Edits or creates a shop news item. The "code" extra sets the mode, "1" for edit and "2" for new,
 * and in the code shown it only chooses the toolbar title. Saving trims both fields and silently
 * does nothing if either is empty; otherwise it posts the shop id, news id, title and content.
 * Status "1" shows a toast, sets result 1 and finishes; "0" shows a toast and stays open; any
 * other status does nothing.
 */
package com.privaro.live.activity.user;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import http.HttpManager;

import com.privaro.live.R;
import com.privaro.live.activity.user.bean.AlterResultBean;
import com.privaro.live.base.ABaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewsUpdateAddPublishActivity extends ABaseActivity implements   View.OnClickListener {
	//mode:1修改；2新增发布
	private EditText titleEdit,contentEdit;
	/**
	 * Replaced by the intent extras in applyToolbarPadding; getStringExtra gives null for a
	 * missing key, so callers must pass "code" or the equals calls in bindViews throw.
	 */
	private String newsId="",shopId="",mode="";
	private String title,content;
	/**
	 * A single map is reused and cleared before each save, so no entry from an earlier attempt is
	 * sent again.
	 */
	private Map<String,String> params =new HashMap<>();
	private Context context14;

	private void loadData(){
		title =titleEdit.getText().toString().trim();
		content =contentEdit.getText().toString().trim();

		if(title ==null || title.equals("")){
			return;
		}
		if(content ==null || content.equals("")){
			return;
		}

		params.clear();
		params.put("","news_save");
		params.put("shopid",shopId);
		params.put("",newsId);
		params.put("title",title);
		params.put("content",content);

		submitNews("http://www.shopnews.example/api/user.php",params);
	}

	private void submitNews(String url, Map<String,String > params){
		new HttpManager.Builder(context)
				.setShowProgress(true)
				.setParams(params)
				.setUrl("")
				.setCallback(new HttpManager.HttpCallback() {
					@Override
					public void onSuccess(JSONObject result) {
						AlterResultBean resultBean =new AlterResultBean(result);
						// The status is compared as a string, so a reply whose status is neither
						// "1" nor "0" falls through silently.
						if(resultBean.getStatus().equals("1")){//更新成功返回新闻列表更新
							Toast.makeText(context14,"",Toast.LENGTH_SHORT).show();
							// Result 1 is the value NewsDetailActivity checks before reloading;
							// NewsListActivity refreshes on any result.
							setResult(1);
							finish();
						}else if(resultBean.getStatus().equals("0")){
							Toast.makeText(context14,"",Toast.LENGTH_SHORT).show();
						}
					}
				}).build().execute(url);
	}

	private void bindViews(){

		if(toolBar !=null){
			if(mode.equals("1")){
				toolBar.setTitle("");
			}else if(mode.equals("2")){
				toolBar.setTitle("");
			}
		}
		findViewById(R.id.news_save).setOnClickListener(this);

		titleEdit =findViewById(R.id.save_news_name);
		contentEdit =findViewById(R.id.news_content_edit);
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.news_save){
			loadData();
		}
	}

	@Override
	public void applyToolbarPadding(Boolean showBack) {
		super.applyToolbarPadding(showBack);
		context14 =this;
		// The extras are read before bindViews, because bindViews reads mode to choose the title.
		newsId =getIntent().getStringExtra("newsId");
		shopId =getIntent().getStringExtra("shopId");
		mode =getIntent().getStringExtra("code");

		bindViews();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_news_update_add_publish;
	}
}
