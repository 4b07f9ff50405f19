// Stand-in for the JPush client SDK (cn.jpush.android.api.BasicPushNotificationBuilder), which no registry serves.
package cn.jpush.android.api;

import android.content.Context;

/** How a notification is shown: its small icon, flags and defaults (sound, vibration). */
public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;
    final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }
}
