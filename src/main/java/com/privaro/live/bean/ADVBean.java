/*
 * Plain data holder with public fields for two link strings, two string lists, and nested lists of
 * download-stage and click entries; it has no logic, so whatever fills it sets the fields
 * directly.
 */
package com.privaro.live.bean;

import java.util.List;

public class ADVBean {

    public String target;
    public String dplurl;
    public List<String> ad_urls;
    public List<String> crids;
    public List<Download> download;
    public List<Click> click;

    public static class Download {

        public String finishdownload;
        public String finishinstall;
        public String startinstall;
        public String startdownload;
    }

    public static class Click {

        public String url;
    }

}
