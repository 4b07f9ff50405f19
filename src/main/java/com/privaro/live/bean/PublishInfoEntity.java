/*
 * Form-like holder for publish input whose getters never return null: each getter maps null or
 * empty text to an empty string.
 */
package com.privaro.live.bean;

import android.text.TextUtils;

public class PublishInfoEntity {

    private String title;
    private String contact_who;
    private String edt_who_phone;
    private String content;
    private String addrDetail;

    /**
     * TextUtils.isEmpty covers both null and "", so the stored value is returned only when it has
     * at least one character.
     */
    public String getAddrDetail() {
        if (TextUtils.isEmpty(addrDetail)) {
            return "";
        }
        return addrDetail;
    }

    public String getContact_who() {
        if (TextUtils.isEmpty(contact_who)) {
            return "";
        }
        return contact_who;
    }

    public String getContent() {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        return content;
    }

    public String getEdt_who_phone() {
        if (TextUtils.isEmpty(edt_who_phone)) {
            return "";
        }
        return edt_who_phone;
    }

    public String getTitle() {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        return title;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }

    public void setContact_who(String contact_who) {
        this.contact_who = contact_who;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEdt_who_phone(String edt_who_phone) {
        this.edt_who_phone = edt_who_phone;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
