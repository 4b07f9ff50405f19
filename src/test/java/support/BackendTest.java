package support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;
import http.HttpManager;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Starts a fresh backend stand-in for each test class and points the app's requests at it.
 */
public abstract class BackendTest {
    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() throws IOException {
        server = new BackendServer();
        System.setProperty(BackendServer.PROPERTY, "http://127.0.0.1:" + server.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty(BackendServer.PROPERTY);
        server.stop();
    }

    /** Lets a test's requests, those that posted tasks send too, answer before the next test starts, so no answer reaches a later one. */
    @After
    public void drainRequests() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Field client = HttpManager.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        Dispatcher dispatcher = ((OkHttpClient) client.get(null)).dispatcher();
        waitUntil(() -> dispatcher.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs out of the stand-in's WeChat account, kept for the process, so no later test starts signed in. */
    @After
    public void signOut() {
        System.clearProperty(Platform.SIGN_IN_PROPERTY);
        new Wechat().removeAccount(true);
    }

    /** Runs the steps with the app's requests pointed at a closed port, so each of them fails. */
    public static void withoutBackend(Runnable steps) {
        String backend = System.getProperty(BackendServer.PROPERTY);
        System.setProperty(BackendServer.PROPERTY, "http://127.0.0.1:1");
        try {
            steps.run();
        } finally {
            System.setProperty(BackendServer.PROPERTY, backend);
        }
    }

    /** Runs the main looper until the condition holds: answers come from OkHttp's threads. */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
