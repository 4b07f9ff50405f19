/*
 * Sets up the JPush client and keeps its alias and tags in step with the signed-in user. init
 * registers the SDK and a notification style. refreshTags builds a tag set from the session and
 * the locally stored shops, stores it in PushTagCache, then hands the alias and tags to PushSync.
 * The remaining methods pass straight through to JPushInterface.
 */
package push;

import android.app.Notification;
import android.content.Context;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.privaro.live.R;
import com.privaro.live.database.dao.impl.ProductDaoImp;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import session.UserSession;

/**
 * 推送消息管理器
 */
public class PushManager {
	private static PushManager instance;

	private PushManager() {

	}

	/**
	 * Lazily creates the single instance, checking for null again inside the class lock so that
	 * two racing threads cannot both construct it.
	 */
	public static PushManager getInstance() {
		if (instance == null) {
			synchronized (PushManager.class) {
				if (instance == null) {
					instance = new PushManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 初始化推送服务
	 * 
	 * @param context
	 */
	public void init(Context context) {
		JPushInterface.setDebugMode(false);
		JPushInterface.init(context);
		BasicPushNotificationBuilder instance = new BasicPushNotificationBuilder(
				context);
		// Notifications built with builder id 1 show the launcher icon, clear themselves when
		// tapped, and use the default sound and vibration.
		instance.statusBarDrawable = R.mipmap.ic_launcher;
		instance.notificationFlags = Notification.FLAG_AUTO_CANCEL;
		instance.notificationDefaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE;
		JPushInterface.setPushNotificationBuilder(1, instance);
	}

	/**
	 * 推送是否已停止
	 */
	public boolean isPushStopped(Context context) {
		return JPushInterface.isPushStopped(context);
	}

	/**
	 * 恢复推送
	 */
	public void resumePush(Context context) {
		JPushInterface.resumePush(context);
	}

	/**
	 * 刷新tag
	 */
	public void refreshTags(Context context) {
		ProductDaoImp p = new ProductDaoImp();
		List<String> shops = p.getShops(context);
		Set<String> tags = new HashSet<String>();
		// A signed-in user gets their user id plus "1" for corporate accounts or "2" otherwise,
		// and a guest gets "3". getIscorp() must not be null, since equals is called on it.
		if (UserSession.getInstance().isLogin()) {
			String iscorp = UserSession.getInstance().getUser().getIscorp();
			String userid = UserSession.getInstance().getUser().getUserid();
			tags.add(userid);
			if (iscorp.equals("1")) {
				tags.add("1");
				PushSync.sendAlias(context.getApplicationContext(), ""
						+ userid);
			} else {
				tags.add("2");
				PushSync.sendAlias(context.getApplicationContext(), ""
						+ userid);
			}
		} else {
			tags.add("3");
		}
		tags.add(UserSession.getInstance().getCity().getCityidlong());// 本地化城市 id
		// For example, corporate user 42 in city 100 with shops 7 and 9 yields {42, 1, 100, 7, 9},
		// and the set drops any duplicates.
		for (String id : shops) {// 商家的tag设置为商家Id
			tags.add("" + id);
		}
		PushTagCache.getInstance().setTags(tags);
		PushSync.sendTags(context.getApplicationContext(), tags);
	}

	/**
	 * 停止推送
	 */
	public void stopPush(Context context) {
		JPushInterface.stopPush(context);
	}
}
