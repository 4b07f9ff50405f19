/*
 * Base activity that builds a shared screen frame and common services for subclasses. onCreate
 * puts the subclass content from getLayoutId or createContentView into a wrapper layout, finds the
 * toolbar, prepares the loading view, creates an optional ViewModel, registers with EventBus and
 * ends in initViews. Phone-call permission requests go through RxPermissions into
 * PermissionResultConsumer and PhoneCallPermissionCallback, whose dialog records a pending call in
 * callTel, callId and callUserId. A later CallPhoneEntity event reads those fields and reports the
 * click to the server. Refresh, WeChat login, keyboard and loading helpers are shared with
 * subclasses and with ABaseFragment.
 */
package com.privaro.live.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.wechat.friends.Wechat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelronia.huihui.view.CustomToolBar;
import com.gyf.immersionbar.ImmersionBar;
import com.privaro.live.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.privaro.live.bean.CallPhoneEntity;
import com.privaro.live.util.LogUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import http.HttpManager;

import app.util.LoadingHelper;
import app.util.ToastUtils;

import session.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 *activity基类封装
 */
public abstract class ABaseActivity<VM extends BaseViewModel> extends FragmentActivity  {
    /**
     * Loading layout inflated in onCreate without a parent; loadingImage and loadingText are
     * looked up inside it.
     */
    protected View loadingView;
    protected ImageView loadingImage;
    protected TextView loadingText;
    /**
     * Set to this activity in onCreate; the helper classes pass it to dialogs and toasts.
     */
    public Context context;
    public int screenWidth;
    public int screenHeight;
    /**
     * Obtained in onCreate, so hideKeyboard works only after onCreate has run.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Created on the first showLoadingDialog call and reused, so it is null until then;
     * dismissLoadingDialog checks for that.
     */
    private LoadingHelper loadingDialog;
    /**
     * Looked up by R.id.toolbar in the subclass content view; null when that view has no such
     * child.
     */
    public CustomToolBar toolBar = null;
    private RxPermissions permissionRequester;
    /**
     * Pending call, set together by setPendingCall; phoneCallBack acts only when all three are
     * non-empty.
     */
    private String callTel;
    private String callId;
    private String callUserId;
    private VM viewModel;

    /**
     * callTel is cleared at once, so a second CallPhoneEntity event arriving before the response
     * stops at phoneCallBack's first check. Success and error both clear all pending fields
     * afterwards.
     */
    private void submitClickInfo(String tel, String userId) {
        callTel = null;
        Map<String, String> params = new HashMap<>();
        params.put("do", "click_info_qc");
        params.put("id", tel);
        params.put("userid", UserSession.getInstance().getUserId());
        new HttpManager.Builder(context).setParams(params)
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        setPendingCall(null, null, null);
                    }
                    @Override
                    public void onError(int code, String msg) {
                        setPendingCall(null, null, null);
                    }
                }).build().execute("http://www.app.example/api/user.php");
    }

    /**
     * Package-private so the dialog callbacks in this package can set or clear the pending call;
     * three nulls clear it.
     */
    final void setPendingCall(String tel, String id, String userId) {
        this.callTel = tel;
        this.callId = id;
        this.callUserId = userId;
    }

    public void back(View view){
        hideKeyboard();
        finish();
    }

    /**
     * Requests CALL_PHONE and READ_PHONE_STATE as one combined result, with the rationale dialog
     * enabled. On grant, PhoneCallPermissionCallback shows the call dialog for tel;
     * showConfirmDialog decides whether confirming it records tel, id and userId as the pending
     * call.
     */
    public void requestCallPhonePermission(String tel, String id, String userId, boolean showConfirmDialog) {
        String msg = "需要拨打电话权限，以便您直接拨打电话";
        requestPermissions(msg, true, new PhoneCallPermissionCallback(this, showConfirmDialog, tel, id, userId),
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Passes null id and userId; e.g. requestCallPhone("123", true) can record a pending call, but
     * phoneCallBack then stops at the callId check and no click info is sent.
     */
    public void requestCallPhone(final String phone, boolean showConfirmDialog) {
        requestCallPhonePermission(phone, null, null, showConfirmDialog);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * refreshLayout may be null and its spinner is stopped only if running. adapter must not be
     * null. Callers pass whether more pages follow.
     */
    public void finishSwipeRefresh(SwipeRefreshLayout refreshLayout, BaseQuickAdapter adapter, boolean hasMore) {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (hasMore) {
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * Same contract as finishSwipeRefresh, for SmartRefreshLayout.
     */
    public void finishSmartRefresh(SmartRefreshLayout refreshLayout, BaseQuickAdapter adapter, boolean hasMore) {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (hasMore) {
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * Ends whichever action ran: isRefresh true finishes pull-to-refresh, false finishes
     * load-more. Both Booleans are unboxed, so neither may be null. The no-more-data flag is only
     * ever switched on here, when hasMore is false.
     */
    public void applyRefreshState(RefreshLayout refreshLayout, Boolean isRefresh, Boolean hasMore) {
        if (refreshLayout == null) {
            return;
        }
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        if (!hasMore) {
            refreshLayout.setNoMoreData(true);
        }
    }

    /**
     * Hook called last in onCreate, after the content view, toolbar padding, loading view and
     * ViewModel are ready.
     */
    public void initViews() {
    }

    /**
     * viewModel is only created when getViewModelClass returns a class, so without that override
     * this throws.
     */
    public VM getViewModel() {
        if (viewModel == null) {
            throw new IllegalArgumentException("使用 ViewModel 需要重写 viewModelClass()");
        }
        return viewModel;
    }

    /**
     * Every outcome dismisses the loading dialog opened here. Each listener callback is posted
     * through UserSession's main handler before it touches the dialog, toasts or saveCallback.
     */
    protected void loginWechat(ResultCallback saveCallback) {
        showLoading("获取授权......");
        Wechat wechat = new Wechat();
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(final Platform platform, int i, final HashMap<String, Object> hashMap) {
                UserSession.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        String openid = (String) hashMap.get("openid");
                        PlatformDb db = platform.getDb();
                        String token = db.getToken();
                        String userGender = db.getUserGender();
                        String userIcon = db.getUserIcon();
                        String userId = db.getUserId();
                        String userName = db.getUserName();
                        // Gender mapping: empty gives 0, "m" gives 1, any other value such as "f"
                        // gives 2.
                        int gender = 0;
                        if (TextUtils.isEmpty(userGender)) {
                            gender = 0;
                        } else if (userGender.equals("m")) {
                            gender = 1;
                        } else {
                            gender = 2;
                        }
                        loadingDialog.dismiss();
                        saveCallback.onDetailResult(userId, userName, gender, userIcon);
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                UserSession.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        ToastUtils.showToast(context, "授权失败");
                        // Drops the stored WeChat authorization after a failed or cancelled
                        // attempt.
                        wechat.removeAccount(true);
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                UserSession.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        ToastUtils.showToast(context, "授权取消");
                        wechat.removeAccount(true);
                    }
                });
            }
        });
        wechat.showUser(null);
    }

    protected void hideKeyboard() {
        if (getCurrentFocus()!=null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.abase_layout);
        //初始沉浸式
        ImmersionBar.with(this).statusBarColorInt(Color.WHITE)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .init();
        FrameLayout frameLayout = (FrameLayout) this.findViewById(R.id.base_content);
        View contentView;

        // A positive layout id wins; otherwise createContentView supplies the view. A subclass
        // needs one of the two, since the toolbar lookup below runs on contentView.
        int layoutId = getLayoutId();
        if (layoutId > 0) {
            // attachToRoot is false because the view is added explicitly below with MATCH_PARENT
            // params.
            contentView = getLayoutInflater().inflate(layoutId, frameLayout, false);
        } else {
            contentView = createContentView();
        }
        toolBar = (CustomToolBar) contentView.findViewById(R.id.toolbar);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.addView(contentView, params);

        //宽高
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        //输入法管理器
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //加载框---
        loadingView= LayoutInflater.from(context).inflate(R.layout.dialog_loading,null);
        loadingImage=loadingView.findViewById(R.id.loading_icon);
        loadingText=loadingView.findViewById(R.id.loading_msg);

        Class<VM> vClass = getViewModelClass();
        if (vClass != null) {
            // NewInstanceFactory builds the class through its no-argument constructor; scoping to
            // this activity returns the same instance across configuration changes.
            viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(vClass);

        }

        // EventBus rejects registering a subscriber twice, so the check guards against that.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // Runs before initViews so subclasses see the toolbar already pushed below the status bar.
        applyToolbarPadding(true);
        initViews();
    }

    public int getLayoutId() {
        return 0;
    };

    public View createContentView() {
        return null;
    };


    /**
     * Return a class to have onCreate create the ViewModel; null skips it.
     */
    public Class<VM> getViewModelClass() {
        return null;
    }


    @Override
    protected void onDestroy() {
        // releaseResources may already have unregistered when the activity paused while finishing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause(){
        super.onPause();
        // When the activity is leaving, resources are released here rather than waiting for
        // onDestroy.
        if (isFinishing() || isDestroyed()) {
            releaseResources();
        }
    }

    /**
     * Does nothing when applyPadding is false or no toolbar was found.
     */
    public void applyToolbarPadding(Boolean applyPadding) {
        if (applyPadding && toolBar != null) {
            setTopPadding(toolBar);
        }
    }

    // 接收拨打电话事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void phoneCallBack(CallPhoneEntity callPhoneEntity) {
        // The event's own number is only logged; the request uses the pending fields, which
        // CallPhoneDialogCallback sets when the call dialog is confirmed.
        if (TextUtils.isEmpty(callTel)) {
            return;
        }
        if (TextUtils.isEmpty(callId)) {
            return;
        }
        if (TextUtils.isEmpty(callUserId)) {
            return;
        }
        // callId goes into submitClickInfo's first argument, sent as the id parameter.
        submitClickInfo(callId, callUserId);
        LogUtils.info("ffffff", "======" + callPhoneEntity.getCallTel() + "mCallTel：" + callTel);
    }

    /**
     * 释放资源
     */
    public void releaseResources() {
        EventBus.getDefault().unregister(this);
        hideKeyboard();
        // Rearms lazy loading on each attached ABaseFragment, so its lazyLoad runs again on its
        // next onResume.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof ABaseFragment) {
                ((ABaseFragment) fragment).resetLazyLoad();
            }
        }
    }

    /**
     * 请求权限动作
     */
    @SuppressLint("CheckResult")
    public void requestPermissions(final String rationaleDesc, final boolean showRationaleDialog, final ResultCallback callback, final String... names) {
        if (permissionRequester == null) {
            permissionRequester = new RxPermissions(this);
        }
        // requestEachCombined emits one Permission for all names: granted only when every name is
        // granted, and shouldShowRequestPermissionRationale when any may still be asked.
        // PermissionResultConsumer turns it into a callback result or a dialog.
        permissionRequester.requestEachCombined(names)
                .subscribe(new PermissionResultConsumer(this, callback, showRationaleDialog, rationaleDesc, names));
    }

    public void setTopPadding(View view) {
        // ImmersionBar.setTitleBar adds the status bar height to the view's top.
        ImmersionBar.setTitleBar(this, view);
    }

    /**
     * 显示Loading弹框
     */
    public void showLoading(String message) {
        showLoadingDialog(message,true);
    }

    public void showDefaultLoading() {
        showLoadingDialog("",true);
    }

    /**
     * 显示Loading弹框
     */
    public void showLoadingDialog(String msg,boolean speed) {
        if(loadingDialog==null){
            loadingDialog=new LoadingHelper(this);
        }
        loadingDialog.show(speed,msg);
    }

    /**
     * onResult receives 1 when permissions are granted and 2 when refused; onDetailResult carries
     * WeChat user details and by default passes only userId on to onResult.
     */
    public abstract static class ResultCallback{
        public void onResult(Object data){};
        public  void onDetailResult(String userId,String userName,int Sex,String icon){
            onResult(userId);
        };
    }
}
