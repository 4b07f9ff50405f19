/*
 * Generic response wrapper whose status, payload fields and message are filled directly; isSuccess
 * treats only status 1 as success.
 */
package com.privaro.live.bean;

import base.InfoBean;

public class HttpRespondBean<T extends InfoBean> {

    public int status = 0;
    public T info;
    public T data;
    public String msg;

    public boolean isSuccess(){
        if (status == 1 ) return true;
        return false;
    }

}
