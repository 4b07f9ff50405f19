/*
 * Hosts JoinFragment in Area_info_SelectActivity and checks that its web view loads the help page
 * for the located city. It also checks that tel: links are turned into a dial intent instead of
 * being loaded.
 */
package com.privaro.live.activity.join;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.privaro.live.R;
import com.privaro.live.activity.city.select.Area_info_SelectActivity;
import com.privaro.live.bean.CityBean;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import session.UserSession;

/** Nothing in the app hosts this fragment, so an ABaseActivity of the app hosts it here. */
@RunWith(RobolectricTestRunner.class)
public class JoinFragmentTest {

    @Test
    public void helpPageOfTheCurrentCityLoadsAndCallLinksDial() {
        // The third CityBean value, 140100, is the cityid that the loaded URL is expected to
        // carry, so the city must be saved before the fragment's view is created.
        UserSession.getInstance().saveLocatedCity(new CityBean("1", "太原", "140100"));
        JoinFragment fragment = new JoinFragment();
        Bundle args = new Bundle();
        args.putInt("classtype", 1);
        fragment.setArguments(args);
        Area_info_SelectActivity host = Robolectric.buildActivity(Area_info_SelectActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView is ready on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        WebView webView = fragment.getView().findViewById(R.id.webview);
        assertEquals("https://mob.localmall.example/shophelp.php?cityid=140100", shadowOf(webView).getLastLoadedUrl());

        // A true return means the WebViewClient handled the tel: link itself; it then starts an
        // ACTION_VIEW intent with the same URI from the host activity.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:03510000001"));
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:03510000001", dial.getDataString());
    }
}
