/*
 * Checks the app's web screens under Robolectric. It covers DetailWebViewActivity with its bridge,
 * share button, pay handler and file chooser, WeizhangSearchActivity with its appFunction
 * interface and share flow, and ProtocolWebActivity. Pages are opened through the same static
 * starters their callers use. Page-side behaviour is imitated by calling the WebView's installed
 * clients directly: pageSends hands a bridge message to shouldOverrideUrlLoading, and the chrome
 * client receives file-chooser requests. The billing paid flag is static, so unpaid resets it
 * after every test.
 */
package com.privaro.live.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import com.privaro.live.R;
import com.privaro.live.activity.catagory.InfoListMainActivity;
import com.privaro.live.activity.promotion.ShopLeadActivity;
import com.privaro.live.util.webView.MyWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pay.BillingStandIn;
import session.UserSession;
import support.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest extends BackendTest {

    /**
     * Runs after every test, failing ones included, so a test that sets the paid flag cannot carry
     * it into the next.
     */
    @After
    public void unpaid() {
        BillingStandIn.setPaidForTests(false);
    }

    /** Starts the page the way its callers do and opens the started intent. */
    private static DetailWebViewActivity openDetail(String url, boolean canShare) {
        // A plain Activity is enough as the caller, since only the intent it was asked to start is
        // used.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DetailWebViewActivity.startPageWithShare(caller, "页面", url, canShare);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // Building from the recorded intent gives the page exactly the extras that
        // startPageWithShare put there.
        return Robolectric.buildActivity(DetailWebViewActivity.class, intent).setup().get();
    }

    /** What the page's bridge script does: sends a message as a bridge address. */
    private static void pageSends(MyWebView webView, JSONObject message) throws Exception {
        // Goes through the WebViewClient that the page installed, as a navigation would. The JSON
        // is URL-encoded after MyWebView.SCHEME, so {"handlerName":... becomes SCHEME followed by
        // %7B%22handlerName%22....
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                MyWebView.SCHEME + URLEncoder.encode(message.toString(), "UTF-8"));
    }

    @Test
    public void detailPageLoadsItsAddressOrItsContent() {
        DetailWebViewActivity page = openDetail("http://mob.site.example/help.html", false);
        MyWebView webView = page.findViewById(R.id.webview);
        assertEquals("http://mob.site.example/help.html", shadowOf(webView).getLastLoadedUrl());
        // With canShare false, the share button in the title bar stays GONE.
        assertEquals(View.GONE, page.findViewById(R.id.tvRight).getVisibility());

        String html = "<p>商品详情</p>";
        // The same starter accepts Base64-encoded HTML in place of an address. The page loads the
        // decoded HTML as data, so the check compares against the original HTML and not the Base64
        // text.
        page = openDetail(Base64.encodeToString(html.getBytes(), Base64.DEFAULT), false);
        webView = page.findViewById(R.id.webview);
        assertEquals(html, shadowOf(webView).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void linksStayInThePageAndCallLinksDial() {
        DetailWebViewActivity page = openDetail("http://mob.site.example/", false);
        MyWebView webView = page.findViewById(R.id.webview);
        android.webkit.WebViewClient client = shadowOf(webView).getWebViewClient();

        // A true return means the page handled the link itself, and an http link is loaded into
        // the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://mob.site.example/next.html"));
        assertEquals("http://mob.site.example/next.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:03510000001"));
        // A tel: link is handed to a started activity whose data is the same tel: URI.
        assertEquals("tel:03510000001", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareButtonAsksThePageAndOpensTheSharePanel() throws Exception {
        DetailWebViewActivity page = openDetail("http://mob.site.example/", true);
        MyWebView webView = page.findViewById(R.id.webview);
        page.findViewById(R.id.tvRight).performClick();
        // Clicking share makes the page load a URL carrying a callback id made of JAVA_CB_
        // followed by digits and underscores. The reply must quote that id.
        Matcher id = Pattern.compile("JAVA_CB_[0-9_]+").matcher(shadowOf(webView).getLastLoadedUrl());
        assertTrue(id.find());

        JSONObject info = new JSONObject().put("title", "t").put("content", "c").put("url", "http://u").put("logo", "");
        // Answers as the page's bridge script would: responseId names the pending call, and
        // responseData carries the share info as a JSON string rather than a nested object.
        pageSends(webView, new JSONObject().put("responseId", id.group()).put("responseData", info.toString()));

        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        // The share panel is recognised by its wechat view.
        assertTrue(panel.findViewById(R.id.wechat) != null);
    }

    @Test
    public void payHandlerPaysAndAPaidOrderClosesThePage() throws Exception {
        // Set before the page opens, so the payment started by the infozhifu handler completes as
        // paid.
        BillingStandIn.setPaidForTests(true);
        DetailWebViewActivity page = openDetail("http://mob.site.example/", false);
        JSONObject order = new JSONObject().put("orderid", "T9").put("subject", "会员").put("money", 100);
        pageSends((MyWebView) page.findViewById(R.id.webview),
                new JSONObject().put("handlerName", "infozhifu").put("data", order.toString()));
        // Runs the tasks queued on the main looper during the payment before the checks below.
        shadowOf(Looper.getMainLooper()).idle();

        // The session is expected to hold the name of the page that started the payment.
        assertEquals("DetailWebViewActivity", UserSession.getInstance().getPayPageName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void fileChoiceAnswersThePageAlsoWhenCancelled() {
        DetailWebViewActivity page = openDetail("http://mob.site.example/", false);
        MyWebView webView = page.findViewById(R.id.webview);
        final List<Object> answers = new ArrayList<>();
        // Records each answer in order, writing none for a null array, so a cancelled request can
        // be told apart in the list.
        android.webkit.ValueCallback<Uri[]> callback = value -> answers.add(value == null ? "none" : value[0]);

        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        // Each chooser result is delivered with the intent that the request started, which is how
        // it is matched back.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://f/1")));
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);
        // The cancelled second request must still answer the callback with null; otherwise
        // answers.get(1) throws.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Uri.parse("content://f/1"), answers.get(0));
        assertEquals("none", answers.get(1));
    }

    private WeizhangSearchActivity openCityPage() {
        // The cityid_id value 140100 is the one the bridge later passes on as cityId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeizhangSearchActivity.class)
                .putExtra("titleName", "违章查询").putExtra("url", "http://mob.site.example/weizhang.php")
                .putExtra("cityid", "1").putExtra("cityid_id", "140100").putExtra("cityname", "太原");
        return Robolectric.buildActivity(WeizhangSearchActivity.class, intent).setup().get();
    }

    @Test
    public void cityPageSharesWithTheServersShareInfoAndRecordsTheShare() {
        WeizhangSearchActivity page = openCityPage();
        WebView webView = page.findViewById(R.id.webView);
        assertEquals("http://mob.site.example/weizhang.php", shadowOf(webView).getLastLoadedUrl());

        // The share button is clicked again on each check of the condition, since what it needs
        // may not be ready at the first click. The loop ends once a dialog is showing.
        waitUntil(() -> {
            page.findViewById(R.id.tvRight).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
        // hasText looks for an exact text match anywhere in the dialog's view tree.
        waitUntil(() -> hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享成功"));
    }

    @Test
    public void cityPageScriptOpensAppScreens() {
        WeizhangSearchActivity page = openCityPage();
        WebView webView = page.findViewById(R.id.webView);
        // The page registers its bridge under the name appFunction, and the test calls it directly
        // as the page script would.
        WeizhangSearchActivity.JsBridge bridge =
                (WeizhangSearchActivity.JsBridge) shadowOf(webView).getJavascriptInterface("appFunction");

        bridge.GoToShopAction("1");
        Intent shop = shadowOf(page).getNextStartedActivity();
        assertEquals(ShopLeadActivity.class.getName(), shop.getComponent().getClassName());
        // The city code 140100 comes from the cityid_id extra set in openCityPage.
        assertEquals("140100", shop.getStringExtra("cityId"));
        bridge.GoToShareAction("155");
        assertEquals(InfoListMainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The value home closes the page instead of starting a screen, while a category id such as
        // 155 opens the info list.
        bridge.GoToShareAction("home");
        assertTrue(page.isFinishing());
    }

    @Test
    public void protocolPageLoadsTheAgreement() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The starter is a Kotlin companion-object method, reached from Java through Companion.
        ProtocolWebActivity.Companion.start(caller, "用户协议", "http://mob.api-host.example/reguser.php");
        ProtocolWebActivity page = Robolectric.buildActivity(ProtocolWebActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        WebView webView = page.findViewById(R.id.web_view);
        assertEquals("http://mob.api-host.example/reguser.php", shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Walks the view tree depth first and matches whole texts only, so a TextView showing 分享成功！
     * would not match 分享成功. Views that are neither a TextView nor a ViewGroup count as no match.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
