// Stand-in for the JPush client SDK (cn.jpush.android.api.JPushInterface), which no registry serves.
// There is no push server: the stand-in keeps this device's push state (stopped or not, alias, tags,
// notification builders) in the app's preferences and answers each alias or tag operation at once,
// as a broadcast (JPushMessageReceiver.ACTION_RECEIVE_MESSAGE) that the app's JPushMessageReceiver
// gets in onAliasOperatorResult / onTagOperatorResult. Messages reach that receiver the same way
// (see JPushMessageReceiver).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class JPushInterface {
    private static final String PREFS = "cn.jpush.android.standin";
    private static final String KEY_STOPPED = "stopped";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";

    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();
    private static boolean debugMode;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        prefs(context);
    }

    public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
        synchronized (builders) {
            builders.put(builderId, builder);
        }
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        JPushMessage message = new JPushMessage(sequence, 0);
        message.setAlias(alias);
        answer(context, JPushMessageReceiver.OP_ALIAS, message);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove(KEY_ALIAS).apply();
        answer(context, JPushMessageReceiver.OP_ALIAS, new JPushMessage(sequence, 0));
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        Set<String> kept = tags == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(tags);
        prefs(context).edit().putStringSet(KEY_TAGS, kept).apply();
        JPushMessage message = new JPushMessage(sequence, 0);
        message.setTags(kept);
        answer(context, JPushMessageReceiver.OP_TAGS, message);
    }

    private static void answer(Context context, String operation, JPushMessage message) {
        Intent intent = new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(JPushMessageReceiver.EXTRA_OPERATION, operation);
        intent.putExtra(JPushMessageReceiver.EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
