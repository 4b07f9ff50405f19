/*
 * Runs HttpManager requests against a local HttpServer that HttpManager.BACKEND_PROPERTY points
 * to, and checks what reaches the server and which callback fires. The handler runs on the
 * server's thread, so it stores the request path and body in volatile fields. It replies with a
 * fixed JSON body and whatever status the test sets. Recorder captures the callback results and
 * whether they ran on the main looper, and await pumps that looper until onComplete runs.
 */
package http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpManagerTest {
    private HttpServer server;
    private volatile String seenUri;
    private volatile String seenBody;
    private volatile int status = 200;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the property below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seenUri = exchange.getRequestURI().toString();
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            // Reads 1 KB at a time until read returns -1, so a body of any length is captured
            // whole.
            for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
            seenBody = buffer.toString("UTF-8");
            byte[] reply = "{\"status\":1,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // The requested URLs name another host. The first test shows that only their path and
        // query arrive here, so this property takes the place of the scheme and host.
        System.setProperty(HttpManager.BACKEND_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpManager.BACKEND_PROPERTY);
        server.stop(0);
    }

    private static class Recorder extends HttpManager.EmptyHttpCallback {
        JSONObject json;
        int errorCode;
        boolean onMain;
        boolean done;

        @Override
        public void onSuccess(JSONObject json) {
            this.json = json;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onError(int code, String msg) {
            errorCode = code;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onComplete() {
            done = true;
        }
    }

    private static void await(Recorder recorder) throws InterruptedException {
        // Runs up to 500 rounds of 10 ms, about five seconds. Each round runs the tasks that were
        // posted to the main looper, where the callbacks are expected.
        for (int i = 0; i < 500 && !recorder.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no callback", recorder.done);
    }

    @Test
    public void postGoesToBackendAndSucceedsOnMainThread() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("user", "a");
        // An empty key is still sent, as "=pw". Entries keep the LinkedHashMap's order, which
        // gives the body "user=a&=pw".
        params.put("", "pw");
        Recorder recorder = new Recorder();
        new HttpManager.Builder(null).setParams(params).setCallback(recorder).build()
                .execute("https://www.app.example/api/user.php?do=login");
        await(recorder);

        assertEquals("/api/user.php?do=login", seenUri);
        assertEquals("user=a&=pw", seenBody);
        assertEquals(1, recorder.json.getInt("status"));
        assertTrue(recorder.onMain);
    }

    @Test
    public void serverErrorReachesOnError() throws Exception {
        // A 500 reply must end in onError with that code, even though the body is valid JSON.
        status = 500;
        Recorder recorder = new Recorder();
        new HttpManager.Builder(null).setCallback(recorder).build().execute("http://www.app.example/api/mode.php?do=city");
        await(recorder);

        assertEquals(500, recorder.errorCode);
        assertTrue(recorder.onMain);
    }
}
