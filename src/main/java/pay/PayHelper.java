package pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.privaro.live.bean.EventMessage;
import com.privaro.live.util.EventBusHelper;

import session.UserSession;

/**
 * Starts a payment for an order: notes the paying screen in UserSession (listeners compare it with
 * their own name), hands the order to the billing service and posts its answer as an EventMessage
 * ("intent.action_wx_pay_success" or "intent.action_wx_pay_failure") on the main thread.
 */
public class PayHelper {

    public static final String ACTION_PAY_SUCCESS = "intent.action_wx_pay_success";
    public static final String ACTION_PAY_FAILURE = "intent.action_wx_pay_failure";

    private final String pageName;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PayHelper(Activity activity) {
        this.pageName = activity.getClass().getSimpleName();
    }

    public PayHelper(Fragment fragment) {
        this.pageName = fragment.getClass().getSimpleName();
    }

    /**
     * @param outTradeNo the order number from the server
     * @param totalFee   the amount in fen
     * @param subject    the order's title
     */
    public void pay(String outTradeNo, int totalFee, String subject) {
        UserSession.getInstance().setPayPageName(pageName);
        final boolean paid = BillingStandIn.pay(outTradeNo, totalFee, subject);
        handler.post(new Runnable() {
            @Override
            public void run() {
                EventBusHelper.postEvent(EventMessage.getInstance(paid ? ACTION_PAY_SUCCESS : ACTION_PAY_FAILURE));
            }
        });
    }

    public void startPay(String outTradeNo, int totalFee, String subject) {
        pay(outTradeNo, totalFee, subject);
    }
}
