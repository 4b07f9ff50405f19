/*
 * Parses one detail record from a JSONObject into fields and serves them through getters, with
 * setters for part of them. Scalar keys are read with optString, which gives "" for a missing key,
 * or with optInt, which gives 0. The constructor builds three nested parts: the "fenxiang" object
 * becomes a ShareBean, "click_money" becomes a PayConfigBean, and the "list" array becomes
 * RecommendInfoBean entries. Everything is filled once at construction; later changes come only
 * through the setters.
 */
package com.privaro.live.activity.catagory.bean;

import com.privaro.live.bean.PayConfigBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailInfoBean {

    /**
     * Each String field takes the value of the JSON key with the same name. A missing key leaves
     * "" rather than null, and a numeric JSON value arrives as its text, so 12 becomes "12".
     */
    private String id;
    private String title;
    private String catid;
    private String cityid;
    private String areaid;
    private String streetid;
    /**
     * The time values are kept as raw strings; no date parsing happens here.
     */
    private String begintime;
    private String activetime;
    private String endtime;
    private String content;
    private String userid;
    private String contact_who;
    private String qq;
    private String email;
    private String tel;
    private String updatetime;
    private String hit;
    private String ismember;
    private String manage_pwd;
    private String ip;
    private String ip2area;
    private String info_level;
    private String img_path;
    private String img_count;
    private String upgrade_type;
    private String upgrade_time;
    private String ifred;
    private String ifbold;
    private String certify;
    private String html_path;

    private String upgrade_type_index;
    private String upgrade_time_index;
    private String mappoint;
    private String address;
    /**
     * These are read with optInt, which also accepts numeric strings: "3" gives 3, while a missing
     * or non-numeric value gives 0. As a result, a stored 0 cannot be told apart from an absent
     * key.
     */
    private int redid;
    private int renshu;
    private String re_footer;
    private String re_header;
    private String voice;
    private String call;
    private int cjli;
    private int click;
    private String text;
    private String add_vip_tel;
    private String mianze;
    private String wxqcode;

    /**
     * Stays null when the response has no "fenxiang" object.
     */
    private ShareBean shareBean;

    /**
     * Stays null when "click_money" is missing or not an object, so callers must check before use.
     */
    private PayConfigBean click_money;

    /**
     * Never null after construction; it is simply empty when "list" is missing.
     */
    private List<RecommendInfoBean> recommendInfos;

    /**
     * Every read uses an opt method, so a partial object yields defaults instead of an exception.
     * obj itself must not be null.
     */
    public DetailInfoBean(JSONObject obj){
        this.id = obj.optString("id");
        this.title = obj.optString("title");
        this.catid = obj.optString("catid");
        this.cityid = obj.optString("cityid");
        this.areaid = obj.optString("areaid");
        this.streetid = obj.optString("streetid");
        this.begintime = obj.optString("begintime");
        this.activetime = obj.optString("activetime");
        this.endtime = obj.optString("endtime");
        this.content = obj.optString("content");
        this.userid = obj.optString("userid");
        this.contact_who = obj.optString("contact_who");
        this.qq = obj.optString("qq");
        this.email = obj.optString("email");
        this.tel = obj.optString("tel");
        this.updatetime = obj.optString("updatetime");
        this.hit = obj.optString("hit");
        this.ismember = obj.optString("ismember");
        this.manage_pwd = obj.optString("manage_pwd");
        this.ip = obj.optString("ip");
        this.ip2area = obj.optString("ip2area");
        this.info_level = obj.optString("info_level");
        this.img_path = obj.optString("img_path");
        this.img_count = obj.optString("img_count");
        this.upgrade_type = obj.optString("upgrade_type");
        this.upgrade_time = obj.optString("upgrade_time");
        this.ifred = obj.optString("ifred");
        this.ifbold = obj.optString("ifbold");
        this.certify = obj.optString("certify");
        this.html_path = obj.optString("html_path");
        this.upgrade_type_index = obj.optString("upgrade_type_index");
        this.upgrade_time_index = obj.optString("upgrade_time_index");
        this.mappoint = obj.optString("mappoint");
        this.address = obj.optString("address");
        // redid, renshu, cjli and click are the only four keys read with optInt; all other scalar
        // keys are read as text.
        this.redid = obj.optInt("redid");
        this.renshu = obj.optInt("renshu");
        this.re_footer = obj.optString("re_footer");
        this.re_header = obj.optString("re_header");
        this.voice = obj.optString("voice");
        this.call = obj.optString("call");
        this.cjli = obj.optInt("cjli");
        this.click = obj.optInt("click");
        this.text = obj.optString("text");
        this.add_vip_tel = obj.optString("add_vip_tel");
        this.mianze = obj.optString("mianze");
        this.wxqcode = obj.optString("wxqcode");

        // optJSONObject returns null both for a missing key and for a value that is not an object,
        // such as a string. Either case leaves shareBean null.
        JSONObject share = obj.optJSONObject("fenxiang");
        if(share!=null){
            shareBean = new ShareBean(share);
        }

        JSONObject money = obj.optJSONObject("click_money");

        if(money!=null){
            // The field holds whatever PayConfigBean setPayJson returns after a fresh instance is
            // given the money object.
            this.click_money = new PayConfigBean().setPayJson(money);
        }

        // The list is created before parsing, so it exists even when "list" is absent.
        recommendInfos = new ArrayList<>();

       JSONArray list = obj.optJSONArray("list");
        if(list!=null){
            // Entries that are not objects make optJSONObject return null and are skipped. For
            // example, an array [{...}, 5, {...}] gives two recommendations, kept in array order.
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if(item!=null){
                    recommendInfos.add(new RecommendInfoBean(item));
                }
            }
        }
    }

    public String getActivetime() {
        return activetime;
    }

    public String getAdd_vip_tel() {
        return add_vip_tel;
    }

    public String getAddress() {
        return address;
    }

    public String getAreaid() {
        return areaid;
    }

    public String getBegintime() {
        return begintime;
    }

    public String getCall() {
        return call;
    }

    public String getCatid() {
        return catid;
    }

    public String getCertify() {
        return certify;
    }

    public String getCityid() {
        return cityid;
    }

    /**
     * Returns 0 when cjli was missing or non-numeric in the JSON.
     */
    public int getCjli() {
        return cjli;
    }

    public int getClick() {
        return click;
    }

    /**
     * May return null; see the click_money parse in the constructor.
     */
    public PayConfigBean getClick_money() {
        return click_money;
    }

    public String getContact_who() {
        return contact_who;
    }

    public String getContent() {
        return content;
    }

    public String getEmail() {
        return email;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getHit() {
        return hit;
    }

    public String getHtml_path() {
        return html_path;
    }

    public String getId() {
        return id;
    }

    public String getIfbold() {
        return ifbold;
    }

    public String getIfred() {
        return ifred;
    }

    public String getImg_count() {
        return img_count;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getInfo_level() {
        return info_level;
    }

    public String getIp() {
        return ip;
    }

    public String getIp2area() {
        return ip2area;
    }

    public String getIsmember() {
        return ismember;
    }

    public String getManage_pwd() {
        return manage_pwd;
    }

    public String getMappoint() {
        return mappoint;
    }

    public String getMianze() {
        return mianze;
    }

    public String getQq() {
        return qq;
    }

    public String getRe_footer() {
        return re_footer;
    }

    public String getRe_header() {
        return re_header;
    }

    /**
     * Returns the bean's own list, not a copy, so any change a caller makes shows up in this bean.
     */
    public List<RecommendInfoBean> getRecommendInfos() {
        return recommendInfos;
    }

    public int getRedid() {
        return redid;
    }

    public int getRenshu() {
        return renshu;
    }

    /**
     * May return null when the response had no "fenxiang" object.
     */
    public ShareBean getShareBean() {
        return shareBean;
    }

    public String getStreetid() {
        return streetid;
    }

    public String getTel() {
        return tel;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getUpgrade_time() {
        return upgrade_time;
    }

    public String getUpgrade_time_index() {
        return upgrade_time_index;
    }

    public String getUpgrade_type() {
        return upgrade_type;
    }

    public String getUpgrade_type_index() {
        return upgrade_type_index;
    }

    public String getUserid() {
        return userid;
    }

    public String getVoice() {
        return voice;
    }

    public String getWxqcode() {
        return wxqcode;
    }

    /**
     * Setters cover only part of the fields. address, redid, renshu, re_footer, re_header, voice,
     * call, cjli, click, text, add_vip_tel, mianze, wxqcode and the three nested parts have none,
     * so they keep their parsed values.
     */
    public void setActivetime(String activetime) {
        this.activetime = activetime;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public void setCertify(String certify) {
        this.certify = certify;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public void setContact_who(String contact_who) {
        this.contact_who = contact_who;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setHit(String hit) {
        this.hit = hit;
    }

    public void setHtml_path(String html_path) {
        this.html_path = html_path;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIfbold(String ifbold) {
        this.ifbold = ifbold;
    }

    public void setIfred(String ifred) {
        this.ifred = ifred;
    }

    public void setImg_count(String img_count) {
        this.img_count = img_count;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public void setInfo_level(String info_level) {
        this.info_level = info_level;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIp2area(String ip2area) {
        this.ip2area = ip2area;
    }

    public void setIsmember(String ismember) {
        this.ismember = ismember;
    }

    public void setManage_pwd(String manage_pwd) {
        this.manage_pwd = manage_pwd;
    }

    public void setMappoint(String mappoint) {
        this.mappoint = mappoint;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setStreetid(String streetid) {
        this.streetid = streetid;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setUpgrade_time(String upgrade_time) {
        this.upgrade_time = upgrade_time;
    }

    public void setUpgrade_time_index(String upgrade_time_index) {
        this.upgrade_time_index = upgrade_time_index;
    }

    public void setUpgrade_type(String upgrade_type) {
        this.upgrade_type = upgrade_type;
    }

    public void setUpgrade_type_index(String upgrade_type_index) {
        this.upgrade_type_index = upgrade_type_index;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * This is an inner non-static class, so each instance keeps a reference to the enclosing
     * DetailInfoBean and can only be created through one, as the constructor's loop does.
     */
    public class RecommendInfoBean{
        private String id;
        private String title;
        private String content;

        /**
         * Reads id, title and content with optString, so missing keys become "".
         */
        public RecommendInfoBean(JSONObject obj){

            this.id = obj.optString("id");
            this.title = obj.optString("title");
            this.content = obj.optString("content");
        }

        /**
         * Getters return "" rather than null for keys that were absent from the entry.
         */
        public String getContent() {
            return content;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        /**
         * These setters change only this entry; the enclosing bean's list still holds the same
         * object.
         */
        public void setContent(String content) {
            this.content = content;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
