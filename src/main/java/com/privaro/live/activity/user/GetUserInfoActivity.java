/*
 * Shows the profile of the user whose id arrives in the "userid" extra, and copies the fetched
 * nickname and mobile into the login record held by UserSession. applyToolbarPadding reads the id
 * and the corp flag from the session, starts the request, then binds the views and the edit
 * button. The edit button hands the loaded UserInfoBean to UserInfoUpdateActivity with request
 * code 101. A 101 result runs loadUserInfo again, so the screen and the session both pick up the
 * edited values.
 */
package com.privaro.live.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtils;

import com.google.gson.Gson;
import com.privaro.live.R;
import com.privaro.live.activity.user.bean.UserInfoBean;
import com.privaro.live.activity.user.bean.UserLoginBean;
import com.privaro.live.activity.user.setting.UserInfoUpdateActivity;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.dViewModel.UserViewModel;
import com.privaro.live.util.GlideImageEngine;

import http.HttpManager;

import org.json.JSONObject;

import session.UserSession;

public class GetUserInfoActivity extends ABaseActivity<UserViewModel> implements View.OnClickListener {

	private ImageView avatarImage;
	private TextView nicknameText,cnameText,mobileText,sexText,addressText,remarkText;
	private Button editButton;

	private String userId = null;
	private String isCorp;
	/**
	 * Null until the first successful response; onClick relies on this to ignore edit taps made
	 * before any data has arrived.
	 */
	private UserInfoBean userInfo;

	@Override
	public Class<UserViewModel> getViewModelClass() {
		return UserViewModel.class;
	}

	@Override
	public void initViews() {
		super.initViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must be 101 to match the request made in onClick; any other result leaves the
		// shown data as it is.
		if(requestCode ==101 && resultCode ==101){
			loadUserInfo();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.button_update){
			if(userInfo == null) return;
			Intent intent = new Intent(context,UserInfoUpdateActivity.class);
			intent.putExtra("userinfo",userInfo);
			startActivityForResult(intent,101);
		}
	}

	public void loadUserInfo(){
		// The auth key is the hash of "base", the user id and the salt, cut to the 8 characters at
		// indices 5 to 12; the hash must be at least 13 characters long or substring throws.
		String key= "base"+userId+"YOUR_AUTH_SALT";
		String authKey =
				AppUtils.hash(key)
				.substring(5,13);
		String url;
		// isCorp must already be set (applyToolbarPadding does this) or equals throws; "1" queries
		// by shopid, any other value by userid, with the same id and key.
		if(isCorp.equals("1")){
			url="http://www.shopnews.example/api/user.php?do=base&shopid="+userId+"&authkey="+authKey;
		}else{
			url="http://www.shopnews.example/api/user.php?do=base&userid="+userId+"&authkey="+authKey;
		}
		fetchUserInfo(url);
	}
	private void fetchUserInfo(String url){
		new HttpManager.Builder(context)
				.setShowProgress(true)
				.setUrl("正在获取用户信息......")
				.setCallback(new HttpManager.HttpCallback() {
					@Override
					public void onSuccess(JSONObject result) {
						// The whole response maps onto UserInfoBean; the session user is then
						// fetched, patched and stored back with setUser so other screens see the
						// new name and phone.
						userInfo =new Gson().fromJson(result.toString(),UserInfoBean.class);
						//更新session里的用户信息
						UserLoginBean user_info = UserSession.getInstance().getUser();
						user_info.setUsername(userInfo.getNickname());
						user_info.setUserphone(userInfo.getMobile());
						UserSession.getInstance().setUser(user_info);
						
						nicknameText.setText(userInfo.getNickname());
						mobileText.setText(userInfo.getMobile());
						cnameText.setText(userInfo.getCname());
						if(userInfo.getSex().equals("1")){
							sexText.setText("");
						}else{
							sexText.setText("");
						}
						addressText.setText(userInfo.getAddress());
						String imgUrl =userInfo.getHeadimgurl();
						// If the head image URL cannot be loaded, default_avatar is shown in its
						// place.
						GlideImageEngine.getInstance().loadWithPlaceholder(context,imgUrl,avatarImage,R.drawable.default_avatar);
					}
				}).build().execute(url);
	}
	@Override
	public int getLayoutId() {
		return R.layout.activity_user_info;
	}

	@Override
	public void applyToolbarPadding(Boolean showBack) {
		super.applyToolbarPadding(showBack);
		// The launching intent must carry extras, otherwise getExtras() is null and this line
		// throws.
		userId = getIntent().getExtras().getString("userid");
		isCorp =UserSession.getInstance().getUser().getIscorp();

		loadUserInfo();

		avatarImage = findViewById(R.id.image_avatar);
		addressText = findViewById(R.id.text_address);
		nicknameText = findViewById(R.id.text_nickname);
		cnameText = findViewById(R.id.text_cname);
		mobileText = findViewById(R.id.text_mobile);
		sexText = findViewById(R.id.text_sex);
		remarkText = findViewById(R.id.text_remark);

		editButton = findViewById(R.id.button_update);
		editButton.setOnClickListener(this);
	}
}
