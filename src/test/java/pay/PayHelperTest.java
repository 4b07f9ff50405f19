/*
 * Checks that PayHelper.pay, for an order that stays unpaid, reports failure and not success to a
 * pay listener registered through EventBusHelper. It also checks that the activity's class name is
 * recorded as the pay page in UserSession. Both callbacks append to one StringBuilder, so the
 * exact string "failure" proves that only one callback ran, and that it was the failure.
 */
package pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.privaro.live.util.EventBusHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import session.UserSession;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayHelperTest {

    @Test
    public void unpaidOrderReportsFailureToTheListeners() {
        final StringBuilder results = new StringBuilder();
        EventBusHelper helper = new EventBusHelper();
        EventBusHelper.PayEventListener listener = new EventBusHelper.NoOpPayEventListener() {
            @Override
            public void onPaySuccess() {
                results.append("success");
            }

            @Override
            public void onPayFailure() {
                results.append("failure");
            }
        };
        helper.register(listener);
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        new PayHelper(activity).pay("T1", 100, "order");
        // The result reaches the listener through the main looper, so the looper is run before the
        // listener is unregistered.
        shadowOf(Looper.getMainLooper()).idle();
        helper.unregister(listener);

        assertEquals("failure", results.toString());
        assertEquals("Activity", UserSession.getInstance().getPayPageName());
    }
}
