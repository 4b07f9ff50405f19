/*
 * Holds one search result record parsed from a JSON object, with every field kept as a String. The
 * constructor is the only place that reads JSON: it copies 21 keys of the same names into the
 * matching fields. The getters and setters then read or replace those values one at a time, with
 * no conversion or checks. NearSearchCuxiaoListBean builds one of these for each object in its
 * contents.
 */
package com.privaro.live.activity.map.bean;

import org.json.JSONObject;

public class NearSearchCuxiaoBean {
    /**
     * Each field below is filled by the constructor from the JSON key spelled the same way.
     * Renaming a field does not change which key is read, but changing a key string in the
     * constructor does.
     */
    private String address;
    private String catid;
    private String city;
    private String cityid;
    private String coord_type;
    private String create_time;
    private String distance;
    private String district;
    private String geotable_id;
    private String imgurl;
    /**
     * Stored exactly as received; no coordinate parsing happens here, so callers get the raw text.
     */
    private String location;
    private String mobile;
    private String modify_time;
    private String province;
    private String shopid;
    private String tags;
    private String tel;
    private String title;
    private String type;
    private String uid;
    private String weight;

    /**
     * Uses optString throughout, so an absent key yields an empty string rather than null or an
     * exception. A numeric value such as a distance of 350 is kept as the text "350". The order of
     * the assignments does not matter, since none depends on another.
     */
    public NearSearchCuxiaoBean(JSONObject json) {
        this.create_time = json.optString("create_time");
        this.geotable_id = json.optString("geotable_id");
        this.modify_time = json.optString("modify_time");
        this.uid = json.optString("uid");
        this.coord_type = json.optString("coord_type");
        this.type = json.optString("type");
        this.title = json.optString("title");
        this.address = json.optString("address");
        this.province = json.optString("province");
        this.city = json.optString("city");
        this.district = json.optString("district");
        this.location = json.optString("location");
        this.tags = json.optString("tags");
        this.distance = json.optString("distance");
        this.weight = json.optString("weight");
        this.shopid = json.optString("shopid");
        this.tel = json.optString("tel");
        this.mobile = json.optString("mobile");
        this.imgurl = json.optString("imgurl");
        this.catid = json.optString("catid");
        this.cityid = json.optString("cityid");
    }

    /**
     * Getters return the stored text unchanged. For an object built from JSON, a missing key reads
     * back as an empty string, whereas a value passed to a setter, including null, is returned as
     * given.
     */
    public String getAddress() {
        return this.address;
    }

    public String getCatid() {
        return this.catid;
    }

    public String getCity() {
        return this.city;
    }

    public String getCityid() {
        return this.cityid;
    }

    public String getCoord_type() {
        return this.coord_type;
    }

    public String getCreate_time() {
        return this.create_time;
    }

    public String getDistance() {
        return this.distance;
    }

    public String getDistrict() {
        return this.district;
    }

    public String getGeotable_id() {
        return this.geotable_id;
    }

    public String getImgurl() {
        return this.imgurl;
    }

    public String getLocation() {
        return this.location;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getModify_time() {
        return this.modify_time;
    }

    public String getProvince() {
        return this.province;
    }

    public String getShopid() {
        return this.shopid;
    }

    public String getTags() {
        return this.tags;
    }

    public String getTel() {
        return this.tel;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public String getUid() {
        return this.uid;
    }

    public String getWeight() {
        return this.weight;
    }

    /**
     * Setters replace one field each and keep no rule between fields, so for example setCity
     * leaves cityid and province as they were.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public void setCoord_type(String coord_type) {
        this.coord_type = coord_type;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setGeotable_id(String geotable_id) {
        this.geotable_id = geotable_id;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setModify_time(String modify_time) {
        this.modify_time = modify_time;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
