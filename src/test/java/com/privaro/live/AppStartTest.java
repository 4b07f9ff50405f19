/*
 * Each test builds LaunchActivity through Robolectric with the application class from @Config: the
 * default ConsentGiven stores the consent flag before the app starts, while tests that override it
 * with ShxdApplication see a first run with nothing stored. launchToMain follows the intent
 * LaunchActivity starts into MainActivity, and the helpers then inspect fragments, visible texts,
 * dialogs and started intents. Server data comes from the backend that BackendTest provides, and
 * waitUntil is used wherever a result arrives later, such as a server reply or the end of the
 * splash. snap reuses texts and collectTexts for its text file.
 */
package com.privaro.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.PrefsHelper;

import com.privaro.live.activity.catagory.HomeFragment;
import com.privaro.live.activity.collect.UserCollectActivity;
import com.privaro.live.activity.promotion.ShopLeadActivity;
import com.privaro.live.activity.promotion.fragment.WangQuickBuyFragment;
import com.privaro.live.activity.user.UserCenterFragment;
import com.privaro.live.activity.webview.ProtocolWebActivity;
import com.privaro.live.receiver.PhoneReceiver;
import com.privaro.live.util.PrivacyPolicyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.security.Permission;

import push.PushMessage;
import session.UserSession;
import support.BackendTest;

/**
 * The program's start as Android runs it: LaunchActivity with the consent dialog, then MainActivity
 * and its tabs. With -Dstart.out=DIR each screen reached is also written as DIR/step.png and
 * DIR/step.txt (its visible texts).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.ConsentGiven.class, qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest extends BackendTest {

    /** A later run: the consent stored by an earlier run is there when the app starts. */
    public static class ConsentGiven extends ShxdApplication {
        @Override
        public void onCreate() {
            // Stored before super.onCreate, so the flag is already in place before any start-up
            // code in ShxdApplication runs.
            new PrefsHelper(this).putBoolean("agreementFile", "agreement", true);
            super.onCreate();
        }
    }

    @Test
    @Config(application = ShxdApplication.class)
    public void firstRunShowsConsentDialog() {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // With nothing stored, the latest dialog must be the consent dialog and still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyPolicyDialog);
        assertTrue(dialog.isShowing());
        snap("1-consent", dialog.getWindow().getDecorView());
        // Nothing is started while the dialog waits for an answer.
        assertNull(shadowOf(launch).getNextStartedActivity());
    }

    @Test
    @Config(application = ShxdApplication.class)
    public void consentLinkOpensTheAgreementPage() {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        TextView desc = ShadowDialog.getLatestDialog().findViewById(R.id.policy_desc);
        Spanned text = (Spanned) desc.getText();
        // The test relies on the agreement link being the first clickable span in the policy text.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(desc);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(ProtocolWebActivity.class.getName(), next.getComponent().getClassName());
        // The page is built from the very intent LaunchActivity started, so its url extra is what
        // the WebView must have loaded last.
        Activity page = Robolectric.buildActivity(ProtocolWebActivity.class, next).setup().get();
        assertTrue(texts(page.getWindow().getDecorView()).contains("用户协议"));
        assertEquals(next.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    @Config(application = ShxdApplication.class)
    public void declineEndsTheApp() {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The disagree button asks the process to exit; exitStatusOf returns that request as a
        // status instead, and 0 is expected.
        Integer status = exitStatusOf(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick());
        assertEquals(Integer.valueOf(0), status);
        assertTrue(launch.isFinishing());
        // Declining leaves the stored flag at its default of false.
        assertFalse(agreed());
    }

    @Test
    @Config(application = ShxdApplication.class)
    public void agreeStoresFlagInitialisesAndOpensMain() {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Agreeing must store the flag at once; the rest of start-up is checked after the splash
        // ends.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        assertTrue(agreed());
        waitUntil(launch::isFinishing);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The city list is loaded during start-up, and its first entry must be "太原".
        assertEquals("太原", UserSession.getInstance().getCityNetInfo().data.get(0).cityname);
        // A PhoneReceiver must be among the receivers registered at run time.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof PhoneReceiver));
        // The database file must exist and its Children table must hold rows, showing the local
        // data was set up as part of agreeing.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("shxd.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT count(*) FROM Children", null)) {
            assertTrue(c.moveToFirst() && c.getInt(0) > 0);
        }
    }

    @Test
    public void laterRunSkipsDialogAndShowsHomeFilledFromServer() {
        // ConsentGiven applies here, so launchToMain reaches MainActivity without a dialog.
        MainActivity main = launchToMain(new Intent());
        assertTrue(shown(main, HomeFragment.class));
        // The home text comes from the server, so the snapshot is taken only after it has arrived.
        waitUntil(() -> texts(main.getWindow().getDecorView()).contains("招聘面点师"));
        snap("2-home", main.getWindow().getDecorView());
    }

    @Test
    public void tabsSwitchPages() {
        MainActivity main = launchToMain(new Intent());
        // Each tab click must show its fragment and mark its label selected while Home is no
        // longer shown.
        main.findViewById(R.id.tabVolus).performClick();
        assertTrue(shown(main, WangQuickBuyFragment.class));
        assertFalse(shown(main, HomeFragment.class));
        assertTrue(main.findViewById(R.id.label_volus).isSelected());
        snap("3-quickbuy", main.getWindow().getDecorView());
        main.findViewById(R.id.tabMy).performClick();
        assertTrue(shown(main, UserCenterFragment.class));
        assertTrue(main.findViewById(R.id.label_my).isSelected());
        snap("4-user", main.getWindow().getDecorView());
        main.findViewById(R.id.tabForum).performClick();
        // tabForum starts UserCollectActivity instead of switching fragments, so label_my stays
        // selected.
        assertEquals(UserCollectActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.findViewById(R.id.label_my).isSelected());
    }

    @Test
    public void backTwiceEndsMain() {
        MainActivity main = launchToMain(new Intent());
        // The first back press only shows the hint toast; the second one right after it finishes
        // the activity.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushPayloadOpensItsPage() {
        PushMessage message = new PushMessage();
        // Type "shop" with an id routes to ShopLeadActivity and passes the id on as "shopId".
        message.setType("shop");
        message.setMenu("");
        message.setId("5");
        MainActivity main = launchToMain(new Intent().putExtra("pushbean", message));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopLeadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("shopId"));
    }

    @Test
    public void userPushOpensTheHighlightedMyTab() {
        PushMessage message = new PushMessage();
        // Type "usermb" needs no id; it selects the user tab and its label instead of Home.
        message.setType("usermb");
        message.setMenu("");
        MainActivity main = launchToMain(new Intent().putExtra("pushbean", message));
        assertTrue(shown(main, UserCenterFragment.class));
        assertTrue(main.findViewById(R.id.label_my).isSelected());
        assertFalse(main.findViewById(R.id.label_home).isSelected());
    }

    @Test
    public void newerVersionShowsBadgeAndUpdateDialog() {
        // The installed versionCode becomes 0, so the version the server reports is newer than it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
        MainActivity main = launchToMain(new Intent());
        View badge = main.findViewById(R.id.badgesView);
        // The badge appears once the version reply is in, and the alert shown then is titled
        // "版本更新".
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("版本更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** Starts the app as its launcher does; a later run goes on to MainActivity without a dialog. */
    private static MainActivity launchToMain(Intent intent) {
        // The extras given here must travel on in the intent LaunchActivity starts, since
        // MainActivity is built from that intent; this is how pushbean reaches it.
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        // Fails if the consent dialog appears, which would mean the flag was not stored first.
        assertNull(ShadowDialog.getLatestDialog());
        waitUntil(launch::isFinishing);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(launch).getNextStartedActivity()).setup().get();
    }

    private static boolean agreed() {
        return new PrefsHelper(RuntimeEnvironment.getApplication()).getBoolean("agreementFile", "agreement", false);
    }

    private static boolean shown(MainActivity main, Class<? extends Fragment> type) {
        // Only the first fragment of the type decides; true means it is added and not hidden.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.isAdded() && !f.isHidden();
            }
        }
        return false;
    }

    /** Runs the action with System.exit turned into an exception; returns the exit status, or null. */
    @SuppressWarnings("removal")
    private static Integer exitStatusOf(Runnable action) {
        // A one-element array lets the anonymous SecurityManager write the status back to this
        // method.
        final Integer[] status = {null};
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every other permission is allowed, so only the exit is intercepted.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                // Recording the code and then throwing stops the exit before it happens.
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // the exit the action asked for
        } finally {
            // The earlier manager is restored even if the action throws something else.
            System.setSecurityManager(previous);
        }
        // null means the action returned without asking to exit.
        return status[0];
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collectTexts(view, out);
        return out.toString();
    }

    private static void collectTexts(View view, StringBuilder out) {
        // isShown also checks the ancestors, so texts of hidden pages, such as tabs not in front,
        // are left out.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped; each kept text ends with a newline, in tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Writes the screen as start.out/step.png and its visible texts as start.out/step.txt. */
    private static void snap(String step, View root) {
        String dir = System.getProperty("start.out");
        if (dir == null || dir.isEmpty()) {
            return;
        }
        // Pending main-thread work runs first so the picture shows the latest state.
        shadowOf(Looper.getMainLooper()).idle();
        // A dialog's window has no size of its own here; a page just switched to has not been laid out yet.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        // With no height yet, the view is measured to its content, e.g. a dialog gets width 480
        // and whatever height its content needs.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), root.getHeight() > 0
                ? View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        // Both sizes must be positive here, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File(dir).mkdirs();
        try (FileOutputStream png = new FileOutputStream(new File(dir, step + ".png"));
             PrintWriter txt = new PrintWriter(new File(dir, step + ".txt"), StandardCharsets.UTF_8.name())) {
            // The quality value does not matter for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            txt.print(texts(root));
        } catch (IOException e) {
            // A failed write becomes a test failure.
            throw new AssertionError(e);
        }
    }
}
