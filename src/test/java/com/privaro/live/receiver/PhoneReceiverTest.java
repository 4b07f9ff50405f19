/*
 * Checks that PhoneReceiver posts a CallPhoneEntity on the default EventBus only when a call ends.
 * The ringing and off-hook broadcasts post nothing, and the later idle broadcast posts exactly one
 * entity carrying the incoming number. The test registers itself as the subscriber, collects every
 * posted entity into a list, and unregisters after each test.
 */
package com.privaro.live.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.telephony.TelephonyManager;

import com.privaro.live.bean.CallPhoneEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneReceiverTest {
    private final List<CallPhoneEntity> posted = new ArrayList<>();

    @Subscribe
    public void onCall(CallPhoneEntity entity) {
        posted.add(entity);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every broadcast carries the same number, so only the state differs between calls.
     */
    private void receive(String state) {
        Intent intent = new Intent("android.intent.action.PHONE_STATE");
        intent.putExtra("state", state);
        intent.putExtra("incoming_number", "13800000000");
        new PhoneReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
    }

    @Test
    public void onlyTheReturnToIdlePostsTheCall() {
        EventBus.getDefault().register(this);
        receive(TelephonyManager.EXTRA_STATE_RINGING);
        receive(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertTrue(posted.isEmpty());
        receive(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(1, posted.size());
        assertEquals("13800000000", posted.get(0).getCallTel());
    }
}
