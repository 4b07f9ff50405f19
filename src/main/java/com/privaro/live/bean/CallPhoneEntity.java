/*
 * Mutable holder for a single phone-number string.
 */
package com.privaro.live.bean;

public class CallPhoneEntity {
    public String callTel;

    public String getCallTel() {
        return callTel;
    }

    public void setCallTel(String callTel) {
        this.callTel = callTel;
    }
}
