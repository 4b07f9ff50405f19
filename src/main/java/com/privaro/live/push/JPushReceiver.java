/*
 * Receives JPush callbacks and acts on notifications whose extras hold JSON. That JSON is parsed
 * into a PushMessage marked with setIsPush(1). An opened notification is routed to a screen by
 * dispatchPushAction. An arrived notification may speak text or play a sound. A custom message is
 * stored through PushDao. Tag, alias and mobile-number results are passed to PushSender before the
 * base class sees them. The speech helper, media player and DAO are held per receiver instance and
 * created lazily on first use.
 */
package com.privaro.live.push;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.privaro.live.LaunchActivity;
import com.privaro.live.MainActivity;
import com.privaro.live.R;
import com.privaro.live.ShxdApplication;
import com.privaro.live.activity.catagory.InfoDetailActivity;
import com.privaro.live.activity.collect.CollectActivity;
import com.privaro.live.activity.promotion.ShopLeadActivity;
import com.privaro.live.activity.promotion.ShopOrderListActivity;
import com.privaro.live.activity.user.shop.GoodsCuxiaoJoinUserActivity;
import com.privaro.live.activity.webview.DetailWebViewActivity;
import com.privaro.live.database.dao.PushDao;
import com.privaro.live.database.dao.impl.PushDaoImpl;
import com.privaro.live.util.ConfigManager;
import com.privaro.live.util.LogUtils;

import push.PushMessage;
import push.PushSender;

import session.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Jpush接收者 - 可通过此类获取推送回调
 */

public class JPushReceiver extends JPushMessageReceiver {
    /**
     * Created on the first speak call from ConfigManager and reused for later calls on this
     * instance.
     */
    private ConfigManager speechHelper;
    /**
     * Non-null from the first playSound call until playback completes; the completion listener
     * sets it back to null.
     */
    private MediaPlayer player;
    private PushDao pushDao;


    /**
     * Creates a PushDaoImpl on the first call and returns that same instance on every later call.
     */
    private PushDao getPushDao() {
        if (pushDao == null) {
            pushDao = new PushDaoImpl();
        }
        return pushDao;
    }


    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        super.onNotifyMessageOpened(context, message);

        LogUtils.info("JPushReceiver", "Opened：" + message.notificationExtras);


        // The extras are the JSON text of the push; with none there is nothing to route.
        String content = message.notificationExtras;
        if (content == null) {
            return;
        }
        PushMessage data = null;
        // Malformed JSON is only printed, which leaves data null so the method returns below
        // without dispatching.
        try {
            JSONObject mObj = new JSONObject(content);
            data = new PushMessage(mObj);
            data.setIsPush(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (data == null) {
            return;
        }
        dispatchPushAction(data);
    }

    /**
     * Picks a route by app state. If the application reports a current activity and at least one
     * started activity, the message opens its target screen directly from that activity. Otherwise
     * LaunchActivity is started with the whole message attached.
     */
    private void dispatchPushAction(PushMessage data) {
        boolean isGo2MainActivity = false;
        Context context = ShxdApplication.getInstance();
        // Both conditions must hold. For example, a non-null current activity with a started count
        // of 0 still takes the launch path.
        if (ShxdApplication.getInstance().getCurrentActivity() != null && ShxdApplication.getInstance().getStartedActivityCount()>0) {
            isGo2MainActivity = true;
            context = ShxdApplication.getInstance().getCurrentActivity();
        }


        if (isGo2MainActivity) {

            // Branch order matters. The shopmb branches for menu order and coupon come before the
            // general usermb/shopmb branch, so a shopmb message with any other menu falls through
            // to clickTab(4).
            if (data.getType().equals("upgrade")) {
                MainActivity.getInstance().recheckUpdate();
            } else if (data.getType().equals("shopmb") && data.getMenu().equals("order")) {
                Intent intent = new Intent(context, ShopOrderListActivity.class);
                // The shop id comes from getId, and isCorp is passed as the string "1", not a
                // boolean.
                intent.putExtra("shopId", data.getId());// 商家的
                intent.putExtra("isCorp", "1");// 商家的
                context.startActivity(intent);

            } else if (data.getMenu().equals("coupon") && data.getType().equals("shopmb")) {

                Intent intent = new Intent(context, GoodsCuxiaoJoinUserActivity.class);
                // The coupon screen gets its id from getSid rather than getId.
                intent.putExtra("couponid", data.getSid());

                context.startActivity(intent);
            } else if (data.getType().equals("usermb") || data.getType().equals("shopmb")) {
                MainActivity.getInstance().clickTab(4);
            } else if (data.getType().equals("sshop")) {


                Intent intent = new Intent(context, CollectActivity.class);
                intent.putExtra("userid", UserSession.getInstance().getUserId());
                // Both values come from the logged-in session, not from the push payload.
                intent.putExtra("cityId", UserSession.getInstance().getCity().getCityidlong());
                context.startActivity(intent);

            } else if (data.getType().equals("shop")) {

                Intent intent = new Intent(context, ShopLeadActivity.class);
                Bundle bundle = new Bundle();
                // The extras are collected in a Bundle and copied onto the intent by putExtras.
                bundle.putString("shopId", data.getId());
                bundle.putString("cityId", UserSession.getInstance().getCity().getCityidlong());
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else if (data.getType().equals("info")) {
                Intent intent = new Intent(context, InfoDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", data.getId());
                bundle.putString("catId", data.getCatid());
                intent.putExtras(bundle);
                context.startActivity(intent);


            } else if (data.getType().equals("news")) {

                Intent intent = new Intent(context, DetailWebViewActivity.class);
                Bundle bundle = new Bundle();
                // The title is the message content. The page address joins the news base with
                // cityid from getMycity and id from getUid.
                intent.putExtra("titleName", data.getContent());
                intent.putExtra("url", "https://mob.localnews.example/news.php?cityid=" + data.getMycity() + "&id=" + data.getUid());
                intent.putExtra("cityid_id", data.getMycity());

                intent.putExtras(bundle);
                context.startActivity(intent);
            }


        } else {
            // 跳启动页
            Intent intent = new Intent(context, LaunchActivity.class);
            // the context may be the application here, which needs a new task
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The message goes on as a single extra under the key pushbean, so it must be
            // Serializable or Parcelable for this putExtra call to compile.
            intent.putExtra("pushbean", data);
            context.startActivity(intent);
        }
    }


    /**
     * Null or empty text returns at once. The ConfigManager is set up with the context of the
     * first call and a null second argument, then reused.
     */
    private void speak(Context context, String span) {
        if (TextUtils.isEmpty(span)) {
            return;
        }

        if (speechHelper == null) {
            speechHelper = ConfigManager.getInstance().init(context, null);
        }
        speechHelper.speak(span);

    }

    /**
     * One MediaPlayer, bound to the application context, is created when none is held. It is
     * released once playback completes.
     */
    private void playSound() {
        // A new player is created only when none is held. A call made while a sound is still
        // playing calls start again on the same player.
        if (player == null) {
            player = MediaPlayer.create(ShxdApplication.getInstance(), R.raw.newvoices);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    // The field is cleared only if it still refers to the player that just
                    // finished.
                    if (player == mp) {
                        player = null;
                    }
                }
            });
        }
        player.start();
    }


    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        LogUtils.info("JPushReceiver", customMessage.toString());


        // The custom message's extra field carries the JSON payload. The DAO is fetched before the
        // null check, so it is created even when there is no payload.
        String data = customMessage.extra;
        PushDao dao = getPushDao();
        if (data == null) {
            return;
        }

        PushMessage pushMessage = null;
        try {
            JSONObject object = new JSONObject(data);
            pushMessage = new PushMessage(object);
            pushMessage.setIsPush(1);
            // The message is saved only when parsing succeeds; a JSONException skips the save.
            dao.savePushBean(context, pushMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        super.onNotifyMessageArrived(context, message);

        LogUtils.info("JPushReceiver", "Arrived：" + message.notificationExtras);
        // Parsed the same way as in onNotifyMessageOpened.
        String dispatchInfo = message.notificationExtras;
        if (dispatchInfo == null) {
            return;
        }

        PushMessage data = null;
        try {
            JSONObject mObj = new JSONObject(dispatchInfo);
            data = new PushMessage(mObj);
            data.setIsPush(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (data == null) {
            return;
        }

        // Only shopmb messages act on arrival. Menu coupon speaks the getSpeak text, menu order
        // plays the bundled sound, and any other type or menu does nothing here.
        if (data.getType().equals("shopmb") && data.getMenu().equals("coupon")) {

            speak(context, data.getSpeak());
        } else if (data.getType().equals("shopmb") && data.getMenu().equals("order")) {
            playSound();
        }
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        super.onNotifyMessageDismiss(context, message);
        LogUtils.info("JPushReceiver", "Dismiss：" + message.toString());
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Each operator result goes to PushSender first and then to the base implementation.
        PushSender.getInstance().onTagOperatorResult(context, jPushMessage);

        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Same order: PushSender, then super.
        PushSender.getInstance().onCheckTagOperatorResult(context, jPushMessage);

        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // Same order: PushSender, then super.
        PushSender.getInstance().onAliasOperatorResult(context, jPushMessage);

        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        // Same order: PushSender, then super.
        PushSender.getInstance().onMobileNumberOperatorResult(context, jPushMessage);

        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        // No handling beyond the base class.
        super.onMultiActionClicked(context, intent);
    }

}
