/*
 * Maps one coupon entry of a JSON response onto string fields plus one integer, all read once in
 * the constructor. Fields in the first group can be changed through setters afterwards; the second
 * group and the integer cannot. getColor substitutes a default colour when none was sent.
 */
package com.privaro.live.activity.promotion.bean;

import org.json.JSONObject;

public class DaiJinQuanCoupon {

    /**
     * Mutable fields; each of them has a setter near the end of the class.
     */
    private String id,title,des,ctype,sup,picture,enddate,prints,pv,tname,shopid,msday,statu;
    /**
     * Final fields, fixed by the constructor and exposed only through getters.
     */
    private final String btn,address,tel,shopname,juli,goumai,fangwenliang,fenxiangliang,dianjiliang,xianliang,qianggou,show,color;
    private final int redb;
    /**
     * Every key is optional: optString turns a missing key into an empty string and optInt turns a
     * missing or non-numeric "redb" into 0, so this constructor leaves no field null.
     */
    public DaiJinQuanCoupon(JSONObject jsonObject){
        id=jsonObject.optString("id");
        title=jsonObject.optString("title");
        des=jsonObject.optString("des");
        ctype=jsonObject.optString("ctype");
        sup=jsonObject.optString("sup");
        picture=jsonObject.optString("picture");
        enddate=jsonObject.optString("enddate");
        prints=jsonObject.optString("prints");
        pv=jsonObject.optString("pv");
        tname=jsonObject.optString("tname");
        shopid=jsonObject.optString("shopid");
        msday=jsonObject.optString("msday");
        statu=jsonObject.optString("statu");
        btn=jsonObject.optString("btn");
        address=jsonObject.optString("address");
        tel=jsonObject.optString("tel");
        shopname=jsonObject.optString("shopname");
        juli=jsonObject.optString("juli");
        goumai=jsonObject.optString("goumai");
        fangwenliang=jsonObject.optString("fangwenliang");
        fenxiangliang=jsonObject.optString("fenxiangliang");
        dianjiliang=jsonObject.optString("dianjiliang");
        xianliang=jsonObject.optString("xianliang");
        qianggou=jsonObject.optString("qianggou");
        show=jsonObject.optString("show");
        color=jsonObject.optString("color");
        redb=jsonObject.optInt("redb");
    }

    public String getAddress() {
        return address;
    }

    public String getBtn() {
        return btn;
    }

    /**
     * color is never null after the constructor, so equals cannot throw here; an empty value, such
     * as from a missing key, yields the fixed default "#F46F37", and any other value is returned
     * as sent, without validation.
     */
    public String getColor() {
        if (color.equals("")) {
            return "#F46F37";
        }else {
            return color;
        }
    }

    public String getCtype() {
        return ctype;
    }

    public String getDes() {
        return des;
    }

    public String getDianjiliang() {
        return dianjiliang;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getFangwenliang() {
        return fangwenliang;
    }

    public String getFenxiangliang() {
        return fenxiangliang;
    }

    public String getGoumai() {
        return goumai;
    }

    public String getId() {
        return id;
    }

    public String getJuli() {
        return juli;
    }

    public String getMsday() {
        return msday;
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

    /**
     * 0 when the response had no usable "redb" number.
     */
    public int getRedb() {
        return redb;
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

    public String getStatu() {
        return statu;
    }

    public String getSup() {
        return sup;
    }

    public String getTel() {
        return tel;
    }

    public String getTitle() {
        return title;
    }

    public String getTname() {
        return tname;
    }

    public String getXianliang() {
        return xianliang;
    }

    /**
     * Setters exist only for the non-final fields and do no checking, so null can be stored and
     * then returned by the matching getter.
     */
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

    public void setMsday(String msday) {
        this.msday = msday;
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

    public void setStatu(String statu) {
        this.statu = statu;
    }

    public void setSup(String sup) {
        this.sup = sup;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }
}
