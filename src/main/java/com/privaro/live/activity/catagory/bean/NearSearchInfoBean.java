/*
 * Turns one result object from a nearby search into twenty string fields, reading each key with
 * the same name as its field. Every value is kept as a string, whatever its JSON type, so numeric
 * or coordinate values need parsing by the caller. Fields can later be changed by setters, except
 * imgurl, which has no setter and keeps the value from construction.
 */
package com.privaro.live.activity.catagory.bean;

import org.json.JSONObject;

/**
 * 搜索附近 的数据 bean model
 */
@SuppressWarnings("ALL")
public class NearSearchInfoBean {

    private String title;
    /**
     * Raw location text, kept unparsed; if the JSON holds an array or object, optString stores its
     * JSON text form.
     */
    private String location;
    private String city;
    private String create_time;
    /**
     * Copied as a string even if the JSON holds a number; for example, 12345 becomes "12345".
     */
    private String geotable_id;
    private String address;
    private String province;
    private String district;
    /**
     * Kept as an unparsed string like create_time and modify_time, so ordering by time needs
     * conversion first.
     */
    private String dateline;
    private String catid;
    private String cityid;
    private String tel;
    private String infoid;
    private String uid;
    private String coord_type;
    private String type;
    /**
     * Distance and weight are strings; sorting them as strings gives "10" before "9", so convert
     * to numbers before comparing.
     */
    private String distance;
    private String weight;
    private String modify_time;
    private String imgurl;

    /**
     * Each optString call returns an empty string when a key is absent, so no field is left null
     * after construction; the constructor never throws for a missing key.
     */
    public NearSearchInfoBean(JSONObject jsonObject) {

        this.title = jsonObject.optString("title");
        this.location = jsonObject.optString("location");
        this.city = jsonObject.optString("city");
        this.create_time = jsonObject.optString("create_time");
        this.geotable_id = jsonObject.optString("geotable_id");
        this.address = jsonObject.optString("address");
        this.province = jsonObject.optString("province");
        this.district = jsonObject.optString("district");
        this.dateline = jsonObject.optString("dateline");
        this.catid = jsonObject.optString("catid");
        this.cityid = jsonObject.optString("cityid");
        this.tel = jsonObject.optString("tel");
        this.infoid = jsonObject.optString("infoid");
        this.uid = jsonObject.optString("uid");
        this.coord_type = jsonObject.optString("coord_type");
        this.type = jsonObject.optString("type");
        this.distance = jsonObject.optString("distance");
        this.weight = jsonObject.optString("weight");
        this.modify_time = jsonObject.optString("modify_time");
        // The only field with no setter; it can change only by building a new bean from JSON.
        this.imgurl = jsonObject.optString("imgurl");
    }

    public String getAddress() {
        return address;
    }

    public String getCatid() {
        return catid;
    }

    public String getCity() {
        return city;
    }

    public String getCityid() {
        return cityid;
    }

    public String getCoord_type() {
        return coord_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDateline() {
        return dateline;
    }

    public String getDistance() {
        return distance;
    }

    public String getDistrict() {
        return district;
    }

    public String getGeotable_id() {
        return geotable_id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getInfoid() {
        return infoid;
    }

    public String getLocation() {
        return location;
    }

    public String getModify_time() {
        return modify_time;
    }

    public String getProvince() {
        return province;
    }

    public String getTel() {
        return tel;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Setters store values as given, with no checks, and can put null into a field the constructor
     * had set to an empty string.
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

    public void setDateline(String dateline) {
        this.dateline = dateline;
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

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setModify_time(String modify_time) {
        this.modify_time = modify_time;
    }

    public void setProvince(String province) {
        this.province = province;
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
