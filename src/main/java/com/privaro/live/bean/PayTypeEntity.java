/*
 * Immutable payment option of a status, a display name and a pay type code, set only in the
 * constructor.
 */
package com.privaro.live.bean;

public class PayTypeEntity {

    private int status;

    private String name;

    private int payType;

    public PayTypeEntity(int status, String name, int payType) {
        this.status = status;
        this.name = name;
        this.payType = payType;
    }

    public String getName() {
        return name;
    }

    public int getPayType() {
        return payType;
    }

    public int getStatus() {
        return status;
    }

}
