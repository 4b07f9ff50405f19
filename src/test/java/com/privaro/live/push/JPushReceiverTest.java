/*
 * Drives the app's push message receiver with broadcasts built by deliver and checks each outcome.
 * Custom messages are stored through PushDaoImpl, opened notifications start the screen their type
 * names, and arriving notifications are spoken or played as a sound. The last test checks the
 * alias and tags that PushManager sets. setUp calls initSdks before each test. Most
 * opened-notification tests build a CaptureActivity so that a started screen exists, and one
 * leaves it out to reach the launch screen.
 */
package com.privaro.live.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.privaro.live.LaunchActivity;
import com.privaro.live.ShxdApplication;
import com.privaro.live.activity.catagory.InfoDetailActivity;
import com.privaro.live.activity.collect.CollectActivity;
import com.privaro.live.activity.user.bean.UserLoginBean;
import com.privaro.live.bean.CityBean;
import com.privaro.live.database.dao.impl.ProductDaoImp;
import com.privaro.live.database.dao.impl.PushDaoImpl;
import com.privaro.live.erweima.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.Serializable;
import java.util.Set;

import push.PushManager;
import push.PushMessage;
import push.PushSync;
import session.UserSession;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {
    /**
     * The application, taken in setUp, serves as the broadcast sender and as the Context for the
     * DAOs and preferences.
     */
    private ShxdApplication app;

    @Before
    public void setUp() {
        app = ShxdApplication.getInstance();
        app.initSdks();
    }

    /** Hands a message in the way the push stand-in does: a broadcast to the manifest's receiver. */
    private void deliver(String operation, Serializable message) {
        // The package is set so the broadcast is explicit and can reach the receiver declared in
        // the manifest.
        Intent intent = new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName());
        intent.putExtra(JPushMessageReceiver.EXTRA_OPERATION, operation);
        intent.putExtra(JPushMessageReceiver.EXTRA_MESSAGE, message);
        app.sendBroadcast(intent);
        // Runs the receiver and anything it queued on the main looper before the caller checks the
        // outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NotificationMessage notification(String extras) {
        NotificationMessage message = new NotificationMessage();
        // Opened and arriving notifications carry their routing JSON in notificationExtras.
        message.notificationExtras = extras;
        return message;
    }

    @Test
    public void customMessageIsStoredUnderItsType() {
        CustomMessage message = new CustomMessage();
        // Custom messages carry their JSON in extra instead: type and catid decide where the
        // message is stored, and menu is kept with it.
        message.extra = "{\"type\":\"shop\",\"catid\":\"7\",\"menu\":\"coupon\"}";
        deliver(JPushMessageReceiver.OP_MESSAGE, message);

        // Reads back by the same type, shop, and catid, 7, as in the message, checking isPush as
        // well as menu.
        PushMessage stored = new PushDaoImpl().getPushBeans(app, "shop", "7").get(0);
        assertEquals("coupon", stored.getMenu());
        assertEquals(1, stored.getIsPush());
    }

    @Test
    public void openedNotificationOpensTheScreenItsTypeNames() {
        // The started CaptureActivity serves as the screen in front, and the next screen is
        // expected to be started from it.
        Activity current = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        deliver(JPushMessageReceiver.OP_NOTIFICATION_OPENED, notification("{\"type\":\"info\",\"catid\":\"155\"}"));

        Intent started = shadowOf(current).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), started.getComponent().getClassName());
        // The catid from the extras is expected to arrive as the catId extra.
        assertEquals("155", started.getStringExtra("catId"));
    }

    @Test
    public void openedShopNotificationOpensTheCollectionEvenSignedOut() {
        Activity current = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // This test logs no user in, yet type sshop is still expected to open CollectActivity.
        deliver(JPushMessageReceiver.OP_NOTIFICATION_OPENED, notification("{\"type\":\"sshop\"}"));

        assertEquals(CollectActivity.class.getName(), shadowOf(current).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openedNotificationWithoutAStartedScreenGoesThroughTheLaunchScreen() {
        deliver(JPushMessageReceiver.OP_NOTIFICATION_OPENED, notification("{\"type\":\"news\",\"title\":\"t\"}"));

        // No activity was built here, so the start is recorded on the application.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), started.getComponent().getClassName());
        // The whole PushMessage travels as the serializable pushbean extra and keeps its type,
        // news.
        assertEquals("news", ((PushMessage) started.getSerializableExtra("pushbean")).getType());
    }

    @Test
    public void arrivingCouponIsSpokenAndArrivingOrderPlaysTheSound() {
        deliver(JPushMessageReceiver.OP_NOTIFICATION_ARRIVED,
                notification("{\"type\":\"shopmb\",\"menu\":\"coupon\",\"speak\":\"您有新的促销订单\"}"));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow TextToSpeech does not call its init listener by itself, so the test calls
        // onInit with SUCCESS and only then checks the spoken text.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("您有新的促销订单", shadowOf(tts).getLastSpokenText());

        final ShadowMediaPlayer[] sound = new ShadowMediaPlayer[1];
        // ShadowMediaPlayer needs media info for a source before it can prepare it. This provider
        // gives every source a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Keeps the shadow of the player created for the sound so its state can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sound[0] = shadow);
        deliver(JPushMessageReceiver.OP_NOTIFICATION_ARRIVED, notification("{\"type\":\"shopmb\",\"menu\":\"order\"}"));
        // A coupon arrival speaks its speak text, while an order arrival is expected to leave the
        // sound player STARTED.
        assertEquals(ShadowMediaPlayer.State.STARTED, sound[0].getState());
    }

    @Test
    public void tagsAndAliasFollowLoginCityAndCollectedShops() {
        UserLoginBean user = new UserLoginBean();
        user.setUserid("1");
        user.setIscorp("0");
        UserSession.getInstance().setUser(user);
        UserSession.getInstance().setLoginState(true);
        // User 1 is logged in and a city with code 140100 is saved before the tags are refreshed.
        UserSession.getInstance().saveCity(new CityBean("1", "太原", "140100"));
        // Saves shop 3 as collected, which the expected tags include.
        new ProductDaoImp().saveShop(app, "3");

        PushManager.getInstance().refreshTags(app);
        shadowOf(Looper.getMainLooper()).idle();

        // The alias and tags are read back from this SharedPreferences file.
        android.content.SharedPreferences pushState = app.getSharedPreferences("cn.jpush.android.standin", Context.MODE_PRIVATE);
        assertEquals("1", pushState.getString("alias", null));
        Set<String> tags = pushState.getStringSet("tags", null);
        // Exactly four tags are expected, among them the city code 140100 and shop 3, while user
        // id 1 becomes the alias.
        assertEquals(4, tags.size());
        assertTrue(tags.contains("1") && tags.contains("2") && tags.contains("140100") && tags.contains("3"));

        PushSync.sendDefault(app);
        // sendDefault is expected to clear the alias again.
        assertEquals(null, pushState.getString("alias", null));
    }
}
