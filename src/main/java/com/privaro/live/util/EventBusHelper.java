/*
 * Passes EventMessage posts from the default EventBus to a list of PayEventListener objects.
 * register subscribes this instance to the bus once and adds a listener only if it is absent.
 * onMessageEvent then runs on the main thread and maps the event's action string to one callback
 * on each held listener. postEvent is a static shortcut for posting to the default bus.
 */
package com.privaro.live.util;

import com.privaro.live.bean.EventMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventBusHelper {

    private List<PayEventListener> listeners = new ArrayList<PayEventListener>();

    /**
     * Empty implementations, so a caller can override only the callbacks it needs.
     */
    public static class NoOpPayEventListener implements PayEventListener {

        @Override
        public void onPaySuccess() {

        }

        @Override
        public void onPayFailure() {


        }

        @Override
        public void onPayCancel() {
        }

        @Override
        public void onLoginStatusChanged() {

        }
    }

    public interface PayEventListener {

        void onPaySuccess();

        void onPayFailure();

        void onPayCancel();

        void onLoginStatusChanged();


    }

    public static void postEvent(EventMessage event) {
        EventBus.getDefault().post(event);
    }


    private void dispatchEvent(EventMessage event, PayEventListener listener) {

        // An action that matches none of these cases is ignored.
        switch (event.getAction()) {
            case "intent.action_wx_pay_success":
                listener.onPaySuccess();
                break;
            case "intent.action_wx_pay_failure":
                listener.onPayFailure();
                break;

            case "intent.action_wx_pay_cancle":
                listener.onPayCancel();
                break;

            case "action_login_status_chage":
                listener.onLoginStatusChanged();
                break;
        }

    }


    /**
     * isRegistered prevents a second bus registration when several listeners are added. A null
     * listener still triggers the bus registration but is not stored.
     */
    public void register(PayEventListener listener) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

        }
        if (listener != null) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unregister(PayEventListener listener) {
        if (listeners.contains(listener)) {

            listeners.remove(listener);
        }
        // Unsubscribes this instance from the bus whether or not other listeners remain in the
        // list.
        EventBus.getDefault().unregister(this);

    }


    /**
     * Runs on the main thread, so listener callbacks can update views directly.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        if (event == null) {
            return;
        }
        for (PayEventListener listener : listeners) {
            if (listener != null)
                dispatchEvent(event, listener);
        }
    }


}
