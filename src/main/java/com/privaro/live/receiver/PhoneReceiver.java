/*
 * Listens for phone-state and outgoing-call broadcasts. When the state changes to idle, it posts a
 * CallPhoneEntity holding the incoming number on the default EventBus. Ringing, off-hook and
 * outgoing calls are only logged.
 */
package com.privaro.live.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.privaro.live.bean.CallPhoneEntity;
import com.privaro.live.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class PhoneReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // The action string is compared directly, so only these two actions are handled and any
        // other is ignored.
        if(intent.getAction().equals("android.intent.action.PHONE_STATE")){
            //电话状态改变
            String state=intent.getStringExtra("state");
            // getStringExtra returns null when the broadcast has no incoming_number, and that null
            // then becomes the callTel value.
            String incomingNumber=intent.getStringExtra("incoming_number");
            if(state.equals(TelephonyManager.EXTRA_STATE_RINGING)){

            }else if(state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){

            }else if(state.equals(TelephonyManager.EXTRA_STATE_IDLE)){

                // 挂电话
                CallPhoneEntity   callPhoneEntity=new CallPhoneEntity();
                callPhoneEntity.setCallTel(incomingNumber);
                // Any subscriber to CallPhoneEntity on the default bus receives it.
                EventBus.getDefault().post( callPhoneEntity);
            }

            // Logged for every phone-state broadcast, whichever branch ran.
            LogUtils.info("ffffff","电话状态改变："+state+"==="+incomingNumber);


        }else if(intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")){
            //获取去电号码
            String phone=intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
            LogUtils.info("ffffff","去电号码："+phone);
        }
    }
}
