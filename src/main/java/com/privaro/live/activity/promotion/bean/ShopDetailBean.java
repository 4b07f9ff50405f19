/*
 * Holds one shop's profile, parsed from a single JSON object. The constructor copies about thirty
 * scalar fields by key, then builds the nested share data and the qqmob list. Only the constructor
 * reads JSON. The getters return what it stored, and only the non-final fields have setters, so
 * the final ones cannot change after construction. Missing string keys become empty strings and
 * missing int keys become 0, so a newly built bean has no null field except shareBean.
 */
package com.privaro.live.activity.promotion.bean;

import com.privaro.live.activity.catagory.bean.ShareBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 门店首页
 *
 */
public class ShopDetailBean implements Serializable
{
    /**
     * Fixed version id for Java serialization. Serializing this bean also writes shareBean and
     * every QqmobBean in qqmob, so those types must be serializable too.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String cityid;
    private String areaid;
    private String tname;
    private final String shopname;
    private String cname;
    private String tel;
    private String mobile;
    private String address;
    private String mappoint;
    private String qq;
    private String email;
    private String logo;
    private final String prelogo;
    private String state;
    private String hit;
    private String catid;
    private String gpcatid;
    private String introduce;
    /**
     * Text of the "fenxiang" value. When that value is a JSON object, this holds its JSON text
     * while shareBean holds the parsed form.
     */
    private final String fenxiang;
    private String keywords;
    private String stags;
    private String is_xdb;
    private String qqnum;
    private String statu;
    private final String goumai;
    private final String fangwenliang;
    private final String fenxiangliang;// 分享量
    private final String dianjiliang;// 点击量
    private final String juli;// 距离
    private int dingcan;
    /**
     * The constructor creates this before parsing, so it starts non-null. It stays empty when
     * "qqmob" is absent or not an array, until setQqmob replaces it.
     */
    private List<QqmobBean> qqmob;
    private final String re_footer;
    private final String re_header;
    /**
     * Both renshu and redid are 0 when their key is absent or not numeric.
     */
    private final int renshu;
    private final int redid;
    private final String voice;
    /**
     * Null unless the JSON carries "fenxiang" as an object.
     */
    private ShareBean shareBean;

    /**
     * Reads every field with opt* calls, so no key is required. An absent string key gives "" and
     * an absent or non-numeric int key gives 0. For example, {"id":"7"} yields id "7", dingcan 0
     * and an empty qqmob.
     */
    public ShopDetailBean(JSONObject json)
    {
        id = json.optString("id");
        cityid = json.optString("cityid");
        areaid = json.optString("areaid");
        tname = json.optString("tname");
        shopname = json.optString("shopname");
        cname = json.optString("cname");
        tel = json.optString("tel");
        mobile = json.optString("mobile");
        address = json.optString("address");
        mappoint = json.optString("mappoint");
        qq = json.optString("qq");
        email = json.optString("email");
        logo = json.optString("logo");
        prelogo = json.optString("prelogo");
        state = json.optString("state");
        hit = json.optString("hit");
        catid = json.optString("catid");
        gpcatid = json.optString("gpcatid");
        introduce = json.optString("introduce");
        fenxiang = json.optString("fenxiang");
        keywords = json.optString("keywords");
        stags = json.optString("stags");
        is_xdb = json.optString("is_xdb");
        qqnum = json.optString("qqnum");
        statu = json.optString("statu");
        goumai = json.optString("goumai");
        fangwenliang = json.optString("fangwenliang");
        fenxiangliang = json.optString("fenxiangliang");
        dianjiliang = json.optString("dianjiliang");
        juli = json.optString("juli");
        // optInt also accepts a numeric string, so "dingcan":"3" gives 3.
        dingcan = json.optInt("dingcan");
        // Created before the loop below so the list exists even when parsing adds nothing.
        qqmob = new ArrayList<QqmobBean>();
        re_footer = json.optString("re_footer");
        re_header = json.optString("re_header");
        renshu = json.optInt("renshu");
        redid = json.optInt("redid");
        voice = json.optString("voice");
        // The "fenxiang" key read as text above is read again here as an object. optJSONObject
        // gives null for a plain string, so shareBean is only built for object values.
        JSONObject objfx = json.optJSONObject("fenxiang");
        if (objfx != null)
        {
            shareBean = new ShareBean(objfx);
        }

        // Array elements that are not JSON objects are skipped, so qqmob can be shorter than the
        // JSON array. Kept entries keep their order.
        JSONArray arryNav = json.optJSONArray("qqmob");
        if (arryNav != null)
        {
            for (int i = 0; i < arryNav.length(); i++)
            {
                JSONObject jsonsub = arryNav.optJSONObject(i);
                if (jsonsub != null)
                {
                    qqmob.add(new QqmobBean(jsonsub));
                }
            }
        }
    }

    public String getAddress()
    {
        return address;
    }

    public String getAreaid()
    {
        return areaid;
    }

    public String getCatid()
    {
        return catid;
    }

    public String getCityid()
    {
        return cityid;
    }

    public String getCname()
    {
        return cname;
    }

    public String getDianjiliang()
    {
        return dianjiliang;
    }

    public int getDingcan()
    {
        return dingcan;
    }

    public String getEmail()
    {
        return email;
    }

    public String getFangwenliang()
    {
        return fangwenliang;
    }

    public String getFenxiang()
    {
        return fenxiang;
    }

    public String getFenxiangliang()
    {
        return fenxiangliang;
    }

    public String getGoumai()
    {
        return goumai;
    }

    public String getGpcatid()
    {
        return gpcatid;
    }

    public String getHit()
    {
        return hit;
    }

    public String getId()
    {
        return id;
    }

    public String getIntroduce()
    {
        return introduce;
    }

    public String getIs_xdb()
    {
        return is_xdb;
    }

    public String getJuli()
    {
        return juli;
    }

    public String getKeywords()
    {
        return keywords;
    }

    public String getLogo()
    {
        return logo;
    }

    public String getMappoint()
    {
        return mappoint;
    }

    public String getMobile()
    {
        return mobile;
    }

    public String getPrelogo()
    {
        return prelogo;
    }

    public String getQq()
    {
        return qq;
    }

    /**
     * Returns the live list, so changes made through it alter this bean.
     */
    public List<QqmobBean> getQqmob()
    {
        return qqmob;
    }

    public String getQqnum()
    {
        return qqnum;
    }

    public String getRe_footer()
    {
        return re_footer;
    }

    public String getRe_header()
    {
        return re_header;
    }

    public int getRedid()
    {
        return redid;
    }

    public int getRenshu()
    {
        return renshu;
    }

    /**
     * May return null when the JSON had no "fenxiang" object.
     */
    public ShareBean getShareBean()
    {
        return shareBean;
    }

    public String getShopname()
    {
        return shopname;
    }

    public String getStags()
    {
        return stags;
    }

    public String getState()
    {
        return state;
    }

    public String getStatu()
    {
        return statu;
    }

    public String getTel()
    {
        return tel;
    }

    public String getTname()
    {
        return tname;
    }

    public String getVoice()
    {
        return voice;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setAreaid(String areaid)
    {
        this.areaid = areaid;
    }

    public void setCatid(String catid)
    {
        this.catid = catid;
    }

    public void setCityid(String cityid)
    {
        this.cityid = cityid;
    }

    public void setCname(String cname)
    {
        this.cname = cname;
    }

    public void setDingcan(int dingcan)
    {
        this.dingcan = dingcan;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public void setGpcatid(String gpcatid)
    {
        this.gpcatid = gpcatid;
    }

    public void setHit(String hit)
    {
        this.hit = hit;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setIntroduce(String introduce)
    {
        this.introduce = introduce;
    }

    public void setIs_xdb(String is_xdb)
    {
        this.is_xdb = is_xdb;
    }

    public void setKeywords(String keywords)
    {
        this.keywords = keywords;
    }

    public void setLogo(String logo)
    {
        this.logo = logo;
    }

    public void setMappoint(String mappoint)
    {
        this.mappoint = mappoint;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public void setQq(String qq)
    {
        this.qq = qq;
    }

    /**
     * Replaces the list outright. Passing null makes getQqmob return null.
     */
    public void setQqmob(List<QqmobBean> qqmob)
    {
        this.qqmob = qqmob;
    }

    public void setQqnum(String qqnum)
    {
        this.qqnum = qqnum;
    }

    public void setStags(String stags)
    {
        this.stags = stags;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public void setStatu(String statu)
    {
        this.statu = statu;
    }

    public void setTel(String tel)
    {
        this.tel = tel;
    }

    public void setTname(String tname)
    {
        this.tname = tname;
    }

}
