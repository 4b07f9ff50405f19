/*
 * Tests the city and area pickers: the home city switch, the info city picker and the area picker.
 * Before each test, loadCities stores the server's city list in UserSession and sets 大同 as the
 * located city. The home switch lists a header, the located city and then every city, while the
 * info picker lists only the cities. Each picker returns its choice through its result, which the
 * tests read from the activity's shadow: result code 1 for cities and 2 for areas.
 */
package com.privaro.live.activity.city.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.privaro.live.R;
import com.privaro.live.bean.CityBean;
import com.privaro.live.bean.CityInfoBean;
import com.privaro.live.bean.CityNetInfoBean;
import com.privaro.live.database.DbHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;

import session.UserSession;
import support.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class CityPickersTest extends BackendTest {

    @Before
    public void loadCities() {
        // as LaunchActivity stores the server's city list, and HomeFragment the located city
        String json = server.call("mode.php", Collections.singletonMap("do", "city")).toString();
        // The list comes from mode.php with do=city and is parsed into the same CityNetInfoBean
        // that UserSession stores.
        UserSession.getInstance().setCityNetInfo(new Gson().fromJson(json, CityNetInfoBean.class));
        UserSession.getInstance().saveLocatedCity(new CityBean("2", "大同", "140200"));
    }

    private static String cityAt(ListView list, int position) {
        return ((CityInfoBean) list.getItemAtPosition(position)).getCityname();
    }

    @Test
    public void homeCitySwitchGetsThePickedCity() {
        CitySelectActivity activity = Robolectric.buildActivity(CitySelectActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.city_list);
        // Four rows: a header, the located 大同, then the two server cities.
        assertEquals(4, list.getCount());
        assertEquals("大同", cityAt(list, 1));

        // Position 2 is 太原 in the full list.
        list.performItemClick(null, 2, 2);

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("太原", result.getStringExtra("cityName"));
        assertEquals("1", result.getStringExtra("cityId"));
        // cityId carries the server id "1", and cityId_Id carries the code "140100".
        assertEquals("140100", result.getStringExtra("cityId_Id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchKeepsTheLocatedCityOnTop() {
        CitySelectActivity activity = Robolectric.buildActivity(CitySelectActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.city_list);
        ((EditText) activity.findViewById(R.id.search_box)).setText("太");
        // Filtering on 太 drops the listed 大同 but keeps the header and the located row, leaving
        // three rows.
        assertEquals(3, list.getCount());
        assertEquals("大同", cityAt(list, 1));
        assertEquals("太原", cityAt(list, 2));
    }

    @Test
    public void letterBarJumpsToTheLettersFirstCity() {
        CitySelectActivity activity = Robolectric.buildActivity(CitySelectActivity.class).setup().get();
        // Idling lets the views lay out, so the bar's height is non-zero before it is used.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.city_list);
        View bar = activity.findViewById(R.id.letter_listview);
        // "d" is the bar's 5th of 27 letters
        float y = bar.getHeight() * 4.5f / 27;
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at that height selects the letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // header, located 大同, 太原, 大同 (d)
        assertEquals(3, list.getSelectedItemPosition());
    }

    @Test
    public void infoPickerReturnsTheCityAndTakesItsOverlayAway() {
        City_info_SelectActivity activity = Robolectric.buildActivity(City_info_SelectActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.city_list);
        // This picker has no header or located row, so 太原 comes first.
        assertEquals("太原", cityAt(list, 0));

        // Position 1 is 大同, which comes back as cityName.
        list.performItemClick(list, 1, 1);

        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("大同", shadowOf(activity).getResultIntent().getStringExtra("cityName"));
        // After the pick, none of the window manager's views may still hold the letter overlay.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            assertTrue(v.findViewById(R.id.overlay_letter) == null);
        }
    }

    @Test
    public void areaPickerListsTheCitysAreasFromTheBundledDatabase() {
        // The area picker reads the bundled database, so that database is created first.
        DbHelp.getInstance().CreateDataBase(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Area_info_SelectActivity.class)
                .putExtra("cityid", "2");
        Area_info_SelectActivity activity = Robolectric.buildActivity(Area_info_SelectActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.area);
        // City 2 has two areas.
        assertEquals(2, list.getCount());

        list.performItemClick(null, 1, 1);

        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals("云冈区", shadowOf(activity).getResultIntent().getStringExtra("areaName"));
        // Row 1 returns 云冈区, with id 22.
        assertEquals("22", shadowOf(activity).getResultIntent().getStringExtra("areaId"));
    }
}
