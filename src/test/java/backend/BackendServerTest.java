/*
 * Exercises BackendServer over real HTTP, posting form-encoded requests the way the app does and
 * reading JSON replies that carry a status field. setUp starts a server for each test and tearDown
 * stops it, so every request in a test goes to that instance. The tests cover registration
 * followed by login, publishing a post and finding it by category and city, and paging of the home
 * list and of the location search. They rely on data the server already holds when it starts, such
 * as at least two home list entries in city 1 and shop 1 near the searched location.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BackendServerTest {

    private BackendServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        // The value start returns is appended as the port, which makes base the prefix for every
        // path that post requests.
        base = "http://127.0.0.1:" + server.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** POSTs form pairs (key, value, ...) the way the app does; an empty key is sent as it is. */
    private JsonObject post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        // kv holds keys and values in turn, so it needs an even length; an odd count throws at
        // kv[i + 1]. Both keys and values are URL-encoded, so "小店" travels as percent-encoded
        // UTF-8 bytes.
        for (int i = 0; i < kv.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(kv[i], "UTF-8")).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // With setDoOutput set, writing the body turns the request into a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The \\A delimiter makes Scanner return the whole reply as one token. getInputStream
        // throws on an error HTTP status, so a failing request fails the test instead of yielding
        // JSON.
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(sc.next()).getAsJsonObject();
        }
    }

    @Test
    public void loginChecksThePasswordOfARegisteredUser() throws Exception {
        // The full registration form succeeds; repeating the name "lisi" with a shorter form is
        // answered with status 0.
        assertEquals(1, post("/api/user.php", "do", "register", "isuser", "ad", "tname", "小店", "city", "1",
                "corp", "1", "user", "lisi", "pwd", "secret1", "email", "").get("status").getAsInt());
        assertEquals(0, post("/api/user.php", "do", "register", "user", "lisi", "pwd", "secret1", "corp", "0")
                .get("status").getAsInt());

        // The password goes under an empty key; the wrong one gives status 0 and the registered
        // one status 1.
        assertEquals(0, post("/api/user.php", "do", "login", "user", "lisi", "", "wrong", "type", "1")
                .get("status").getAsInt());
        JsonObject ok = post("/api/user.php", "do", "login", "user", "lisi", "", "secret1", "type", "1");
        assertEquals(1, ok.get("status").getAsInt());
        // The user registered with corp 1, so login reports iscorp "1" and a shopid other than
        // "0".
        assertEquals("1", ok.getAsJsonObject("info").get("iscorp").getAsString());
        assertTrue(!ok.getAsJsonObject("info").get("shopid").getAsString().equals("0"));
    }

    @Test
    public void aPublishedPostShowsInItsCategoryList() throws Exception {
        // A post lacking the owner fields, content and tel is rejected with status 0.
        JsonObject missing = post("/api/user.php", "do", "info_post", "catid", "161", "cityid", "1", "title", "空");
        assertEquals(0, missing.get("status").getAsInt());

        JsonObject pub = post("/api/user.php", "do", "info_post", "isuser", "ad", "userid", "1", "catid", "161",
                "cityid", "1", "title", "新房出售", "content", "三居室", "tel", "13811112222", "manage_pwd", "9");
        // The id from the publish reply is what the list and detail requests below look for.
        String id = pub.get("id").getAsString();

        // Category 161 in city 1 lists the new id while city 2 does not, so the list filters by
        // city as well as by category.
        JsonObject list = post("/api/mode.php", "do", "info", "type", "list", "isuser", "ad", "perpage", "12",
                "city", "1", "page", "1", "area", "", "id", "161");
        assertTrue(ids(list.getAsJsonArray("info")).contains(id));
        JsonObject other = post("/api/mode.php", "do", "info", "type", "list", "city", "2", "page", "1", "id", "161");
        assertTrue(!ids(other.getAsJsonArray("info")).contains(id));
        // Fetching a single post by id returns its title at the top level rather than inside info.
        assertEquals("新房出售", post("/api/mode.php", "do", "info", "isuser", "ad", "id", id).get("title").getAsString());
    }

    @Test
    public void listsPageWithoutOverlapAndLbsPagesFromZero() throws Exception {
        // With two per page, page 1 must hold exactly two ids and page 2 none of them; page 1's
        // reply must also report pagenum 2.
        JsonObject p1 = post("/api/mode.php", "do", "home_infolist", "city", "1", "page", "1", "perpage", "2");
        JsonObject p2 = post("/api/mode.php", "do", "home_infolist", "city", "1", "page", "2", "perpage", "2");
        assertEquals(2, p1.get("pagenum").getAsInt());
        Set<String> first = ids(p1.getAsJsonArray("info"));
        assertEquals(2, first.size());
        for (String id : ids(p2.getAsJsonArray("info"))) assertTrue(!first.contains(id));

        // Unlike the lists above, the location search starts counting pages at 0; it must find
        // exactly one result, shop 1, within radius 1000 of the given coordinates.
        JsonObject near = post("/api/lbs.php", "act", "search", "location", "112.55,37.87", "do", "", "radius", "1000",
                "catid", "0", "tags", "", "page", "0", "p_size", "10");
        assertEquals("1", near.get("total").getAsString());
        assertEquals("1", near.getAsJsonArray("contents").get(0).getAsJsonObject().get("shopid").getAsString());
    }

    /**
     * A set makes the membership and overlap checks independent of order and folds repeated ids
     * into one.
     */
    private static Set<String> ids(JsonArray arr) {
        Set<String> out = new HashSet<>();
        for (JsonElement e : arr) out.add(e.getAsJsonObject().get("id").getAsString());
        return out;
    }
}
