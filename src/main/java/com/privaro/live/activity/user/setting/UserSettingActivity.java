/*
 * Settings screen whose buttons handle push and notification toggles, an update check, cache
 * clearing, the system app-details page, agreement and privacy web pages, and a panel that can be
 * dismissed. The push preference is stored only in UserSession, while the notification switch
 * mirrors PushManager's stopped state and drives it. The update check observes the result from
 * UpdateRepository, stores it through UpdateUtil and compares the new version number with the
 * installed version code. applyToolbarPadding fetches the UserSession singleton before setupViews,
 * because setupViews reads from it.
 */
package com.privaro.live.activity.user.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelronia.huihui.view.SwitchView;
import com.example.update.bean.UpdateData;
import com.privaro.live.R;
import com.privaro.live.activity.webview.ProtocolWebActivity;
import com.privaro.live.base.ABaseActivity;

import app.util.AppUtils;
import app.util.ToastUtils;

import push.PushManager;

import upgrade.UpdateUtil;

import session.UserSession;

import repository.UpdateRepository;

public class UserSettingActivity extends ABaseActivity implements View.OnClickListener {
    private SwitchView pushSwitch;
    private SwitchView notifySwitch;
    private UserSession userSession;
    private TextView versionText;
    private LinearLayout extraLayout;

    /**
     * The fetched data is saved whether or not it is newer. The dialog appears only when the
     * server's version is strictly greater: with installed code 12, a server value of 13 shows the
     * dialog, while 12 shows a toast with the current version name.
     */
    private void handleUpdateResult(int versionCode, String versionName, UpdateData data) {
        UpdateUtil.saveUpdateData(context, data);
        if (data.getNewVersion() > versionCode) {
            UpdateUtil.showUpdateDialog(UserSettingActivity.this, "生活向导");
        } else {
            ToastUtils.showToast(context, "当前版本是" + versionName + ",暂无版本更新");
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_user_setting;
    }

    /**
     * Launches the screen from any context without extras, since nothing here reads the intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * The version name and code are read once and captured, so the callback compares against the
     * installed values. Passing this activity to observe ties delivery of the result to the
     * activity's lifecycle.
     */
    private void checkForUpdate() {
        final String currentVersion = AppUtils.getVersionName(context);
        final int currentCode = AppUtils.getVersionCode(context);
        new UpdateRepository().checkVersion(context, currentCode, true)
                .observe(this, data -> handleUpdateResult(currentCode, currentVersion, data));
    }

    /**
     * Glide clears memory on the main thread and disk on a background thread, so the work is
     * split: memory is cleared at once and the disk cache on a new thread.
     */
    private void clearCache(final Context c) {
        Glide.get(c).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(c).clearDiskCache();
                // The completion toast is posted back to the UI thread because the disk clear runs
                // on the worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(c, "缓存清理完成！");
                    }
                });
            }
        }).start();
    }

    private void setupViews() {
        findViewById(R.id.btn_push).setOnClickListener(this);
        findViewById(R.id.btn_notify).setOnClickListener(this);
        findViewById(R.id.btn_check_update).setOnClickListener(this);
        findViewById(R.id.btn_clear).setOnClickListener(this);
        findViewById(R.id.btn_permiss).setOnClickListener(this);
        findViewById(R.id.btn_agreement).setOnClickListener(this);
        findViewById(R.id.btn_privacy).setOnClickListener(this);
        pushSwitch = findViewById(R.id.switch_push);
        notifySwitch = findViewById(R.id.switch_notify);
        versionText = findViewById(R.id.text_version);
        // Example: a version name of 2.3 is shown as "V2.3".
        versionText.setText("V" + AppUtils.getVersionName(context));
        pushSwitch.setCheck(userSession.isPushEnabled());
        // The notification switch shows the inverse of PushManager's stopped flag, so it reads on
        // when push has not been stopped.
        notifySwitch.setCheck(!PushManager.getInstance().isPushStopped(context));
        extraLayout = (LinearLayout) findViewById(R.id.layout_extra);
        extraLayout.setOnClickListener(this);
        //是否展示额外的功能点
        if (userSession.isExtraShown()) {
            extraLayout.setVisibility(View.VISIBLE);
        } else {
            extraLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_agreement:
                ProtocolWebActivity.Companion.start(context, "用户协议", "http://mob.web-site.example/reguser.php");
                break;
            case R.id.btn_clear:
                clearCache(context);
                break;
            case R.id.btn_notify:
                // The switch is flipped first, and the matching PushManager call keeps the stopped
                // flag in line with what the switch now shows.
                if (notifySwitch.isChecked()) {
                    notifySwitch.setCheck(false);
                    PushManager.getInstance().stopPush(context);
                } else {
                    notifySwitch.setCheck(true);
                    PushManager.getInstance().resumePush(context);
                }
                break;
            case R.id.btn_permiss:
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                break;
            case R.id.btn_privacy:
                ProtocolWebActivity.Companion.start(context, "隐私政策", "http://mob.web-site.example/regime.php");
                break;
            case R.id.btn_push:
                if (pushSwitch.isChecked()) {
                    pushSwitch.setCheck(false);
                } else {
                    pushSwitch.setCheck(true);
                }
                // Only the session flag records the new push state; no PushManager call is made
                // for this switch.
                userSession.setPushEnabled(pushSwitch.isChecked());
                break;
            case R.id.btn_check_update:
                checkForUpdate();
                break;
            case R.id.layout_extra:
                extraLayout.setVisibility(View.GONE);
                // The hidden state is written to UserSession, so setupViews hides the panel again
                // the next time the screen opens.
                userSession.setExtraShown(false);
                break;
        }
    }

    @Override
    public void applyToolbarPadding(Boolean apply) {
        super.applyToolbarPadding(apply);
        // Must come before setupViews, which reads push and panel flags from the session.
        userSession = UserSession.getInstance();
        setupViews();
    }

}
