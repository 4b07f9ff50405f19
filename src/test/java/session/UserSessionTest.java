/*
 * Checks that UserSession persists its state. One instance, initialised with the application,
 * stores a logged-in user, a chosen city and the city list. A second instance, initialised with
 * the same application, must read all of them back. This shows the values go through storage tied
 * to the application rather than living only in the first instance's fields.
 */
package session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.privaro.live.activity.user.bean.UserLoginBean;
import com.privaro.live.bean.CityBean;
import com.privaro.live.bean.CityNetInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserSessionTest {

    @Test
    public void sessionIsReadBackOnNextLaunch() {
        Application app = RuntimeEnvironment.getApplication();
        UserSession first = new UserSession();
        first.init(app);
        UserLoginBean user = new UserLoginBean();
        user.setUserid("42");
        // An iscorp of "1" is what makes isMerchant true below.
        user.setIscorp("1");
        first.setUser(user);
        first.setLoggedIn(true);
        // The third argument is what getCityidlong returns later, as the "700" check shows.
        first.saveCity(new CityBean("7", "Town", "700"));
        CityNetInfoBean cities = new CityNetInfoBean();
        cities.status = 3;
        cities.data = new ArrayList<>();
        CityNetInfoBean.DataBean town = new CityNetInfoBean.DataBean();
        town.cityid = "7";
        town.cityname = "Town";
        town.longcity = "700";
        cities.data.add(town);
        first.setCityNetInfo(cities);

        UserSession next = new UserSession();
        next.init(app);

        assertTrue(next.isLoggedIn());
        assertEquals("42", next.getUserId());
        assertTrue(next.isMerchant());
        assertEquals("700", next.getCityInfo().getCityidlong());
        assertEquals("Town", next.getCityNetInfo().data.get(0).cityname);
    }
}
