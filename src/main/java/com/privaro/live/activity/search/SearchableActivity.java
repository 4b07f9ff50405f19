/*
 * Hosts two search fragments, info at index 0 and shop at index 1, switched by two tab buttons
 * that swap styles and call pagerAdapter.switchTo. Intent extras set by start choose the category
 * passed to the info fragment and whether the shop tab opens first. The public methods share,
 * showPayDialog, confirmPay and requestTopShare are entry points for callers outside this class.
 * Paid calls run in two steps: startPay stores tel and id and starts payment, then eventListener
 * caches tel under id and dials it when payment succeeds. A failed or cancelled payment clears tel
 * instead. The listener is registered in applyToolbarPadding and unregistered in releaseResources.
 */
package com.privaro.live.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.privaro.live.R;
import com.privaro.live.activity.publish.PublishMainActivity;
import com.privaro.live.activity.search.fragment.SearchInfoFragment;
import com.privaro.live.activity.search.fragment.SearchShopFragment;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.bean.DetailsListInfoBean;
import com.privaro.live.bean.HttpRespondBean;
import com.privaro.live.bean.PayConfigBean;
import com.privaro.live.dViewModel.InfoViewModel;
import com.privaro.live.util.DialogHelper;
import com.privaro.live.util.EventBusHelper;
import com.privaro.live.util.KeyValueCache;
import com.privaro.live.util.ToastUtils;

import dialog.AddVipCallDialog;

import app.util.DialogUtils;

import http.HttpManager;

import pay.PayHelper;

import share.SharePlatformDialog;

import adapter.MainPagerAdapter;

import base.InfoBean;
import session.UserSession;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 搜索信息
 *
 */
public class SearchableActivity extends ABaseActivity implements View.OnClickListener
{
	/**
	 * 支付中心
	 */
	private PayHelper payManager;

	/**
	 * 要拨打的电话
	 */
	private String tel;
	/**
	 * Info id of the pending paid call; once payment succeeds it is the cache key for tel.
	 */
	private String id;
	/**
	 * 支付状态通知
	 */
	private EventBusHelper connectivityMonitor;
	/**
	 * fragment 适配器
	 */
	private MainPagerAdapter pagerAdapter;
	private Button infoTabButton;
	private Button shopTabButton;

	/**
	 * fragment tag
	 */
	protected static final String TAG = SearchableActivity.class.getSimpleName();
	private Context mContext;
	/**
	 * Payment results arrive here through connectivityMonitor; this listener and startPay share
	 * the tel and id fields.
	 */
	EventBusHelper.NoOpPayEventListener eventListener = new EventBusHelper.NoOpPayEventListener()
	{

		@Override
		public void onPaySuccess()
		{
			super.onPaySuccess();
			//界面不可见直接return
			if (!TextUtils.equals(UserSession.getInstance().getCurrentPage(), SearchableActivity.class.getSimpleName()))
				return;
			// Skips the call when no phone number is pending, such as after onPayFailure or
			// onPayCancel has cleared it.
			if (!TextUtils.isEmpty(tel))
			{
				// Remembers the number under the info id once it has been paid for.
				KeyValueCache.getInstance().put(id, tel);
				//传入要拨打的电话
				requestCallPhone(tel, false);//调起拨打电话
			}
		}

		@Override
		public void onPayFailure()
		{
			super.onPayFailure();
			tel = null;
		}

		@Override
		public void onPayCancel()
		{
			super.onPayCancel();
			tel = null;
		}
	};


	@Override
	public int getLayoutId()
	{
		return R.layout.activity_searchable;
	}


	//绑定标题
	private void bindTabButtons(){
		infoTabButton = findViewById(R.id.info_tab_btn);
		infoTabButton.setOnClickListener(this);
		shopTabButton = findViewById(R.id.shop_tab_btn);
		shopTabButton.setOnClickListener(this);
	}

	final void requestTopShare(DetailsListInfoBean bean)
	{
		// Asks the server to pin the shared info; ShareResultListener calls this after a completed
		// share.
		String url = "http://www.infohub.example/api/user.php?do=share_zhiding&info_id="+bean.getId();
		new HttpManager.Builder(context)
		.setShowProgress(true)
				.setCallback(new HttpManager.EmptyHttpCallback() {
					@Override
					public void onSuccess(JSONObject body) {
						int status = body.optInt("status");
						// Status 1 shows the server message in a dialog whose confirm button does
						// nothing more; any other status shows the message as a toast.
						if(status==1)
							DialogUtils.showNoticeDialog(context,body.optString("msg"),"好的",new DialogUtils.EmptyDialogListener(){
								@Override
								public void onPositive()
								{
									super.onPositive();

								}
							});
						else
							ToastUtils.showToast(body.optString("msg"));
					}
				})
				.build()
				.execute(url);
	}

	/*
	处理弹窗选项
	* */
	private void handleDialogChoice(PayConfigBean payConfig, DetailsListInfoBean detail,
									final int choiceID){
		// Choice codes from AddVipCallDialog: 0 pays, 1 asks for a member ID, 2 calls the add-VIP
		// number and 3 opens the publish screen. Other codes do nothing.
		if (choiceID == 0)
		{
			//去支付
			startPay(payConfig, detail);
		} else if (choiceID == 2){
			//请求拨打电话
			requestCallPhone(detail.getAdd_vip_tel(), false);
		}else if (choiceID == 3){

			Intent intent = new Intent(context,PublishMainActivity.class);
            startActivity(intent);
		}else if(choiceID==1){
			//直接加vip
			promptMemberId(detail);
		}
	}

	/*
	支付
	* */
	private void startPay(final PayConfigBean payConfig,
						  final DetailsListInfoBean detail){
		// Stored before paying, so the pay-success listener knows which number to dial and under
		// which id to cache it.
		this.tel = detail.getTel();
		this.id = detail.getId();
		// The pay helper is created on the first payment and reused afterwards.
		if (payManager == null)
			payManager = new PayHelper(this);
		payManager.pay(payConfig.getOut_trade_no(), payConfig.getTotal_fee(), payConfig.getSubject());
}

	/*
	读取会员Id
	* */
	private void promptMemberId(final DetailsListInfoBean detail){
		String inputType = "输入会员ID";
		// Uses a numeric input type, so the keyboard offers digits for the member ID.
		DialogHelper.showTypedInputDialog(context,inputType,InputType.TYPE_CLASS_NUMBER,new DialogHelper.DialogCallbackAdapter(){
			@Override
			public void onInput(String input) {
				super.onInput(input);
				addMemberByCode(input,detail);
			}
		});
	}


	public static void start(Context context,String catId,boolean searchShop) {
		Intent intent =new Intent(context, SearchableActivity.class);
		// applyToolbarPadding reads these extra keys back; searchshop set to true opens the shop
		// tab.
		intent.putExtra("cateid",catId);
		intent.putExtra("searchshop",searchShop);
		context.startActivity(intent);
	}

	/*
	* 输入会员ID添加vip
	* */
	private void addMemberByCode(String code,DetailsListInfoBean bean){
		showDefaultLoading();
		new InfoViewModel().fetchInfo(bean.getId(),bean.getCatid(),code).observe(this, new Observer<HttpRespondBean<InfoBean>>() {
			@Override
			public void onChanged(HttpRespondBean<InfoBean> infoBeanHttpRespondBean) {
                // The loading dialog is dismissed on every response. Only a successful one sets
                // tel and dials; a failure shows nothing more.
                dismissLoadingDialog();
				if(infoBeanHttpRespondBean.isSuccess())
				{
					ToastUtils.showToast(infoBeanHttpRespondBean.msg);
					tel = bean.getTel();
					//传入要拨打的电话
					requestCallPhone(tel, false);//调起拨打电话
				}

			}
		});
	}

	/**
	 * 选择搜索信息
	 */
	private void selectInfoTab(){
		infoTabButton.setBackgroundResource(R.drawable.btn_blue_fill);
		infoTabButton.setTextColor(Color.WHITE);

		shopTabButton.setBackgroundColor(getResources().getColor(R.color.splitColor));
		shopTabButton.setTextColor(getResources().getColor(R.color.colorAccent));

		hideKeyboard();
		// Index 0 is the info fragment, following the order in which applyToolbarPadding adds the
		// fragments.
		pagerAdapter.switchTo(0);
	}
	/**
	 * 选择搜索商家
	 */
	private void selectShopTab(){
		infoTabButton.setBackgroundColor(getResources().getColor(R.color.splitColor));
		infoTabButton.setTextColor(getResources().getColor(R.color.colorAccent));

		shopTabButton.setBackgroundResource(R.drawable.btn_blue_fill);
		shopTabButton.setTextColor(Color.WHITE);

		hideKeyboard();
		pagerAdapter.switchTo(1);

	}

	/**
	 * 分享
	 */
	public void share(DetailsListInfoBean bean)
	{
		if (bean == null)
		{
			ToastUtils.showToast("暂无分享参数");
			return;
		}
		String url = "http://mob.infohub.example/info.php?id=" + bean.getId();
		String title = bean.getTitle();
		String content = bean.getContent();
		// The share carries no logo.
		String logoUrl = "";
		SharePlatformDialog.showSharePanel(context, new ShareCallback(this, title, content, url, logoUrl, bean));
	}
	//显示支付提示弹窗
	public void showPayDialog(PayConfigBean payConfig, DetailsListInfoBean bean){
		AddVipCallDialog dialog = new AddVipCallDialog(context);
		dialog.bind(payConfig.getMsg(),bean.getAdd_vip_tel(),bean.getText());
		dialog.show();
		dialog.setListener((choiceID) -> {
			handleDialogChoice(payConfig,bean, choiceID);
		});
	}
	/**
	 * 确定支付
	 */
	public void confirmPay(final PayConfigBean payConfig,
						   final DetailsListInfoBean detail)
	{
		// Payment starts only on the positive button; cancelling the alert leaves tel and id
		// unchanged.
		DialogUtils.showAlertDialog(context, "提示", payConfig.getMsg(), "好的", "取消", true, new DialogUtils.EmptyDialogListener() {
			@Override
			public void onPositive()
			{
				super.onPositive();
				startPay(payConfig, detail);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.shop_tab_btn:
				selectShopTab();
				break;
			case R.id.info_tab_btn:
				selectInfoTab();
				break;
		}
	}

	@Override
	public void applyToolbarPadding(Boolean append) {
		super.applyToolbarPadding(append);
		mContext = this;
		Boolean tag= getIntent().getBooleanExtra("searchshop",false);
		String  catId = getIntent().getStringExtra("cateid");

		bindTabButtons();
		// Registering here lets payment results reach eventListener; releaseResources unregisters
		// the same listener.
		connectivityMonitor = new EventBusHelper();
		connectivityMonitor.register(eventListener);

		// The order here sets the indexes that switchTo uses: 0 for info search and 1 for shop
		// search.
		ArrayList<Fragment> fragments = new ArrayList<>();
		fragments.add(SearchInfoFragment.Factory.newInstance(catId));
		fragments.add(SearchShopFragment.Companion.create());
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), R.id.container, fragments);
		// pagerAdapter must exist before this point, because selectShopTab calls switchTo on it.
		if(tag){
			selectShopTab();
			pagerAdapter.switchTo(1);
		}
	}

	@Override
	public void releaseResources()
	{
		super.releaseResources();
		// Clearing tel means a pay-success event that still arrives dials nothing.
		tel = null;
		if (connectivityMonitor != null)
			connectivityMonitor.unregister(eventListener);
	}
}
