/*
 * Application subclass that sets process-wide defaults for SmartRefreshLayout, keeps a static
 * instance, and counts started activities through lifecycle callbacks. onCreate stores the
 * instance, initialises the user session and registers the callbacks. It then starts the
 * third-party SDKs, push, database, X5 web core and phone receiver only when the stored agreement
 * flag is true. initSdks is public so that this startup can also be triggered from elsewhere.
 * MultiDex is installed when the base context is attached.
 */
package com.privaro.live;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.util.PrefsHelper;

import com.baidu.mapapi.SDKInitializer;
import com.mob.MobSDK;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.privaro.live.database.DbHelp;
import com.privaro.live.receiver.PhoneReceiver;
import com.privaro.live.util.LogUtils;
import com.tencent.smtt.sdk.QbSdk;

import lifecycle.ActivityLifecycleAdapter;

import org.xutils.x;

import push.PushManager;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

import session.UserSession;

public class ShxdApplication extends MultiDexApplication {

    static {
        // Runs once when the class loads, before any refresh layout is created, so every layout
        // picks up these defaults.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(@NonNull Context context, @NonNull RefreshLayout layout) {
                layout.setEnableAutoLoadMore(true);
                layout.setEnableNestedScroll(false);
                layout.setEnableOverScrollDrag(true);
                layout.setEnableLoadMore(true);
                layout.setEnableClipHeaderWhenFixedBehind(true);

            }
        });
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                // The header creator also sets the layout's primary colours from the accent and
                // primary colour resources.
                layout.setPrimaryColorsId(R.color.colorAccent, R.color.colorPrimary);
                ClassicsHeader classicsHeader = new ClassicsHeader(context);
                classicsHeader.setSpinnerStyle(SpinnerStyle.Translate);
                classicsHeader.setEnableLastTime(false);
                return classicsHeader;
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                // The footer creator enables load-more on the layout again when it builds the
                // footer.
                layout.setEnableLoadMore(true);
                ClassicsFooter classicsFooter = new ClassicsFooter(context);
                classicsFooter.setBackgroundResource(android.R.color.transparent);
                classicsFooter.setSpinnerStyle(SpinnerStyle.Translate);
                return classicsFooter;
            }
        });
    }

    /**
     * Goes up in onActivityStarted and down in onActivityStopped. Example: A started, B started,
     * then A stopped leaves 1; 0 means no activity is started.
     */
    private int startedActivityCount;
    /**
     * The last activity that was started; it is not cleared on stop, so it can refer to a stopped
     * activity.
     */
    private Activity currentActivity;
    private static ShxdApplication instance;

    /**
     * Returns null until onCreate has stored the instance.
     */
    public static synchronized ShxdApplication getInstance() {
        return instance;
    }

    private void initX5() {
        QbSdk.initX5Environment(getApplicationContext(), null);
    }

    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtils.info("fffffff", activity + " application onActivitystopped");
                startedActivityCount--;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogUtils.info("fffffff", activity + " application onActivityStarted");
                startedActivityCount++;
                currentActivity = activity;
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super.attachBaseContext so that the base context is already in place.
        MultiDex.install(this);
    }

    public int getStartedActivityCount() {
        return startedActivityCount;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void initSdks() {
        //百度地图
        SDKInitializer.setAgreePrivacy(getApplicationContext(), true);
        SDKInitializer.initialize(getApplicationContext());
        //初始化推送
        PushManager.getInstance().init(this);
        //初始化share
        MobSDK.init(this);
        x.Ext.init(this);
        DbHelp.getInstance().initDataBase();
        initX5();
        registerPhoneReceiver();
    }

    /**
     * 注册拨打电话广播
     */
    public void registerPhoneReceiver() {
        // Each call creates and registers a new receiver, so calling this method again registers
        // another one.
        PhoneReceiver phoneReceiver = new PhoneReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        filter.addAction("android.intent.action.PHONE_STATE");

        registerReceiver(phoneReceiver, filter);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so getInstance already returns this object while the session and SDKs
        // initialise.
        instance = this;
        UserSession.getInstance().init(instance);
        registerActivityCallbacks();
        PrefsHelper prefsHelper = new PrefsHelper(this);
        // Reads the boolean "agreement" from the prefs file "agreementFile", defaulting to false.
        // Until it is set, none of the SDKs below start in onCreate.
        boolean isAccept = prefsHelper.getBoolean("agreementFile", "agreement", false);
        if (isAccept) {
            initSdks();
        }
    }
}
