/*
 * Splash screen that waits on three flags before it enters MainActivity: database created, city
 * info fetched and ad phase finished. If the stored agreement flag is not set, a privacy dialog
 * must be accepted before initialization starts. Declining exits the process, and accepting saves
 * the flag. openMainIfReady is called after each flag change and proceeds only when all three are
 * true, forwarding any push payload from the launching intent. The skip button and the ad image
 * set the ad flag too, but the main screen still waits for the other two.
 */
package com.privaro.live;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.mob.MobSDK;
import com.privaro.live.activity.webview.ProtocolWebActivity;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.bean.CityNetInfoBean;
import com.privaro.live.database.DbHelp;
import com.privaro.live.util.PrivacyPolicyDialog;
import com.privaro.live.util.shapelayout.RoundTextView;

import push.PushMessage;

import app.util.AppUtils;
import app.util.PrefsHelper;
import app.util.ToastUtils;

import http.HttpManager;

import org.json.JSONObject;

import timer.CountdownTimer;

import session.UserSession;

public class LaunchActivity extends ABaseActivity {
    private int screenWidth2, screenHeight2;
    private PushMessage pushBean;
    private ImageView adImage;
    private RoundTextView skipButton;
    private int countdownSeconds = 5;
    private CountdownTimer countdownTimer;
    private String adUrl;
    /**
     * The three readiness flags read by openMainIfReady; every assignment in this class sets them
     * to true.
     */
    private boolean adFinished;
    private boolean databaseReady;
    private boolean cityInfoLoaded;
    /**
     * Both branches set adFinished, but the image branch does so only when adUrl is non-empty, and
     * then it also opens adUrl in an external viewer after calling openMainIfReady.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.skipButton:
                    adFinished = true;
                    openMainIfReady();
                    break;
                case R.id.adImage:
                    if (TextUtils.isEmpty(adUrl)) {
                        break;
                    } else {
                        adFinished = true;
                        openMainIfReady();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setData(Uri.parse(adUrl));
                        startActivity(intent);
                        break;
                    }
            }

        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    public void applyToolbarPadding(Boolean isFull) {
        super.applyToolbarPadding(isFull);

        screenWidth2 = AppUtils.getScreenWidth(context);
        screenHeight2 = AppUtils.getScreenHeight(context);
        // Without stored user info, the session is forced into the logged-out state.
        if (UserSession.getInstance().getUserInfo() == null) {
            UserSession.getInstance().setLoginState(false);
        }
        // Null when the intent carries no "pushbean" extra; openMainIfReady forwards it only when
        // it is present.
        pushBean = (PushMessage) getIntent().getSerializableExtra("pushbean");

        adImage = findViewById(R.id.adImage);
        skipButton = findViewById(R.id.skipButton);
        skipButton.setOnClickListener(clickListener);
        adImage.setOnClickListener(clickListener);
        PrefsHelper prefsHelper = new PrefsHelper(context);
        // Defaults to false, so when no value has been stored the privacy dialog is shown instead
        // of starting initialization.
        boolean isFrist = prefsHelper.getBoolean("agreementFile", "agreement", false);
        if (isFrist) {
            startInitialization();
        } else {
            final PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(context, screenWidth2);
            privacyPolicyDialog.setListener(new PrivacyPolicyDialog.OnPrivacyClickListener() {
                @Override
                public void onDisagree() {
                    finish();
                    // Declining ends the activity and then terminates the whole process.
                    System.exit(0);
                }

                @Override
                public void onLinkClick(int type) {
                    // Type 1 opens the user agreement page and type 2 the privacy policy, each
                    // titled in Chinese; any other type is ignored.
                    if (type == 1) {
                        ProtocolWebActivity.Companion.start(context, "用户协议", "http://mob.api-host.example/reguser.php");
                    } else if (type == 2) {
                        ProtocolWebActivity.Companion.start(context, "隐私政策", "http://mob.api-host.example/regime.php");
                    }
                }

                @Override
                public void onAgree() {
                    // Stored first, so the dialog is skipped on later launches; the SDK policy
                    // grant and initSdks both run before startInitialization.
                    prefsHelper.putBoolean("agreementFile", "agreement", true);
                    MobSDK.submitPolicyGrantResult(true, null);
                    ShxdApplication.getInstance().initSdks();
                    startInitialization();
                }
            });
            privacyPolicyDialog.show();
        }

    }

    private void startInitialization() {
        initAppData();
    }

    private void initAppData() {
        // The database is created, then the city request is started, then the ad phase is marked
        // finished; whichever call sets the last missing flag triggers the main screen.
        initDatabase();
        loadCityInfo();
        finishAdPhase();
    }

    private void initDatabase() {
        // databaseReady is set only after CreateDataBase returns, so an exception from it leaves
        // the flag false.
        DbHelp.getInstance().CreateDataBase(context);
        databaseReady = true;
    }

    private void loadCityInfo() {
        final UserSession session = UserSession.getInstance();
        // The stored city status is sent, and the status in the response is compared against it.
        String url = "http://www.api-host.example/api/mode.php?do=city&status=" + session.getCityStatus();
        new HttpManager.Builder(context).setCallback(new HttpManager.EmptyHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                CityNetInfoBean cityInfo = new Gson().fromJson(response.toString(), CityNetInfoBean.class);
                // Status 0 shows the server message and leaves cityInfoLoaded false, so this
                // response does not open the main screen.
                if (cityInfo.status != 0) {
                    // Session city info is replaced only when the status differs; an equal status
                    // keeps the cached info but still counts as loaded.
                    if (cityInfo.status != session.getCityStatus()) {
                        session.setCityStatus(cityInfo.status);
                        session.setCityNetInfo(cityInfo);
                    }
                    cityInfoLoaded = true;
                    openMainIfReady();
                } else {
                    ToastUtils.showToast(context, cityInfo.msg);
                }
            }
        }).build().execute(url);
    }

    private void finishAdPhase() {
        markAdFinished();
    }

    private void markAdFinished() {
        adFinished = true;
        openMainIfReady();
    }

    /**
     * Calls made before all three flags are true return without effect; synchronized, so two
     * callers cannot run the body at the same time.
     */
    private synchronized void openMainIfReady() {
        if (!databaseReady || !adFinished || !cityInfoLoaded) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        if (pushBean != null) {
            intent.putExtra("pushbean", pushBean);
        }
        startActivity(intent);
        // The timer is cancelled only if one exists and is not already cancelled; finishing then
        // removes the splash from the back stack.
        stopCountdown(); // 停止倒计时器
        finish();
    }

    private void stopCountdown() {
        if (countdownTimer != null && !countdownTimer.isCancelled()) {
            countdownTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }


}
