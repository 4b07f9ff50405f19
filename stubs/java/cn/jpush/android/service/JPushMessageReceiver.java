// Stand-in for the JPush client SDK (cn.jpush.android.service.JPushMessageReceiver), which no registry serves.
// The app declares its subclass in the manifest for ACTION_RECEIVE_MESSAGE. Each broadcast names what it
// carries in EXTRA_OPERATION (one of the OP_ values) and carries the message itself (a CustomMessage,
// NotificationMessage or JPushMessage) in EXTRA_MESSAGE; onReceive hands it to the matching callback.
// JPushInterface answers alias and tag operations this way, and a message is handed in the same way.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_OPERATION = "cn.jpush.android.standin.OPERATION";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.standin.MESSAGE";

    public static final String OP_MESSAGE = "message";
    public static final String OP_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String OP_NOTIFICATION_OPENED = "notification_opened";
    public static final String OP_NOTIFICATION_DISMISSED = "notification_dismissed";
    public static final String OP_ALIAS = "alias";
    public static final String OP_TAGS = "tags";
    public static final String OP_CHECK_TAG = "check_tag";
    public static final String OP_MOBILE_NUMBER = "mobile_number";
    public static final String OP_MULTI_ACTION = "multi_action";

    /**
     * Only the OP_ operations are dispatched. This stub declares no onRegister or onConnected,
     * which the SDK's receiver offers.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String operation = intent.getStringExtra(EXTRA_OPERATION);
        if (operation == null) {
            return;
        }
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        switch (operation) {
            case OP_MESSAGE:
                onMessage(context, (CustomMessage) message);
                break;
            case OP_NOTIFICATION_ARRIVED:
                onNotifyMessageArrived(context, (NotificationMessage) message);
                break;
            case OP_NOTIFICATION_OPENED:
                onNotifyMessageOpened(context, (NotificationMessage) message);
                break;
            case OP_NOTIFICATION_DISMISSED:
                onNotifyMessageDismiss(context, (NotificationMessage) message);
                break;
            case OP_ALIAS:
                onAliasOperatorResult(context, (JPushMessage) message);
                break;
            case OP_TAGS:
                onTagOperatorResult(context, (JPushMessage) message);
                break;
            case OP_CHECK_TAG:
                onCheckTagOperatorResult(context, (JPushMessage) message);
                break;
            case OP_MOBILE_NUMBER:
                onMobileNumberOperatorResult(context, (JPushMessage) message);
                break;
            case OP_MULTI_ACTION:
                onMultiActionClicked(context, intent);
                break;
            default:
                break;
        }
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }
}
