/*
 * Version information parsed from a JSON object: version code and name, title, file hash, a force
 * flag, download link and a URL-decoded info text.
 */
package com.privaro.live.bean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

public class VersionBean {

    private String versionname;
    private int isForce;

    private int versioncode;
    private String title;
    private String info;
    private String appdown;
    private String fileMd5;

    public String getAppdown() {
        return appdown;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public String getInfo() {
        return info;
    }

    public int getIsForce() {
        return isForce;
    }

    public String getTitle() {
        return title;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public String getVersionname() {
        return versionname;
    }

    public VersionBean(JSONObject object) {

        versioncode = object.optInt("versioncode");
        versionname = object.optString("versionname");
        title = object.optString("title");
        fileMd5 = object.optString("fileMd5");
        // isForce is read from the key "forceup"; a missing key gives 0.
        isForce = object.optInt("forceup");

        // Fixed fallback text, kept only when decoding throws UnsupportedEncodingException, which
        // does not happen for UTF-8.
        info = "修复已知重要BUG";
        try {
            // A missing "info" key gives an empty string, which replaces the fallback; "a%20b+c"
            // decodes to "a b c". A malformed percent escape makes URLDecoder throw
            // IllegalArgumentException, which the catch does not handle.
            info = URLDecoder.decode(object.optString("info"),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        appdown = object.optString("appdown");
    }
}
