/*
 * Response wrapper holding a numeric status, a message and a list of city entries.
 */
package com.privaro.live.bean;

import java.util.List;

public class CityNetInfoBean {

    public long status;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {

        public String cityid;
        public String cityname;
        public String firstletter;
        public String longcity;
    }
}
