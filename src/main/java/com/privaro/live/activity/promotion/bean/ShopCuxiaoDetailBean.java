/*
 * Maps the detail of one promotion from a JSON response: mostly strings read with optString, share
 * data wrapped in a ShareBean, and a list of PhoneBean contacts. Most non-final fields have
 * setters. shopname, address, mobile, tishi, qianggou, show, color and fenxiang are final and
 * fixed at construction.
 */
package com.privaro.live.activity.promotion.bean;

import com.privaro.live.activity.catagory.bean.ShareBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopCuxiaoDetailBean {

    private String id,title,money,content,des,ctype,sup;
    /**
     * Constructed for every response, whether or not a "fenxiang" object is present; optJSONObject
     * hands ShareBean null when it is absent.
     */
    private final ShareBean fenxiang;
    private String picture,enddate,prints,pv,smstpl,shopid,cityid;
    /**
     * Read-only after construction; color has no default here, so an absent key leaves it empty,
     * unlike DaiJinQuanCoupon, which supplies one.
     */
    private final String shopname,address,mobile,tishi,qianggou,show,color;

            private ArrayList<PhoneBean> tel;
    /**
     * Missing string keys become empty strings, so this constructor leaves none of the string
     * fields null.
     */
    public ShopCuxiaoDetailBean(JSONObject jsonObject){
        id=jsonObject.optString("id");
        title=jsonObject.optString("title");
        money=jsonObject.optString("money");
        content=jsonObject.optString("content");
        des=jsonObject.optString("des");
        ctype=jsonObject.optString("ctype");
        sup=jsonObject.optString("sup");
        fenxiang=new ShareBean(jsonObject.optJSONObject("fenxiang"));
        picture=jsonObject.optString("picture");
        enddate=jsonObject.optString("enddate");
        prints=jsonObject.optString("prints");
        pv=jsonObject.optString("pv");
        smstpl=jsonObject.optString("smstpl");
        shopid=jsonObject.optString("shopid");
        cityid=jsonObject.optString("cityid");
        // The shop name comes from the "tname" key, not from a "shopname" key.
        shopname=jsonObject.optString("tname");
        address=jsonObject.optString("address");
        mobile=jsonObject.optString("mobile");
        tishi=jsonObject.optString("tishi");
        qianggou=jsonObject.optString("qianggou");
        show=jsonObject.optString("show");
        color=jsonObject.optString("color");

        // tel is always created, stays empty when the "tel" array is missing, and skips elements
        // that are not JSON objects; each element becomes a PhoneBean through its JSON
        // constructor.
        tel=new ArrayList<>();
        JSONArray jsonArray=jsonObject.optJSONArray("tel");
        if (jsonArray!=null){
            for (int i = 0, l = jsonArray.length(); i < l; i++) {
                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                if (jsonObject1!=null){
                    tel.add(new PhoneBean(jsonObject1));
                }
            }
        }

    }

    public String getAddress() {
        return address;
    }

    public String getCityid() {
        return cityid;
    }

    public String getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    public String getCtype() {
        return ctype;
    }

    public String getDes() {
        return des;
    }

    public String getEnddate() {
        return enddate;
    }

    public ShareBean getFenxiang() {
        return fenxiang;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * money is read once and has no setter, unlike the other non-final fields.
     */
    public String getMoney() {
        return money;
    }

    public String getPicture() {
        return picture;
    }

    public String getPrints() {
        return prints;
    }

    public String getPv() {
        return pv;
    }

    public String getQianggou() {
        return qianggou;
    }

    public String getShopid() {
        return shopid;
    }

    public String getShopname() {
        return shopname;
    }

    public String getShow() {
        return show;
    }

    public String getSmstpl() {
        return smstpl;
    }

    public String getSup() {
        return sup;
    }

    public ArrayList<PhoneBean> getTel() {
        return tel;
    }

    public String getTishi() {
        return tishi;
    }

    public String getTitle() {
        return title;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPrints(String prints) {
        this.prints = prints;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public void setSmstpl(String smstpl) {
        this.smstpl = smstpl;
    }

    public void setSup(String sup) {
        this.sup = sup;
    }

    /**
     * Replaces the whole contact list with the given one, which may be null, so getTel then no
     * longer returns a list.
     */
    public void setTel(ArrayList<PhoneBean> tel) {
        this.tel = tel;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
