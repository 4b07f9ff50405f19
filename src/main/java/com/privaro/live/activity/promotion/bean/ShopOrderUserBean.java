/*
 * Models one customer order of a shop, parsed from JSON. It holds contact and delivery details, a
 * status code and status name, totals, payment type, optional payment settings and the list of
 * ordered items. The constructor reads the flat string fields first, then the "zfurl" payment
 * object, and finally the "ginfo" item array, turning each item into a ShopOrderDetailBean. All
 * scalars are kept as strings, so totalfee must be parsed by the caller.
 */
package com.privaro.live.activity.promotion.bean;

import com.privaro.live.bean.PayConfigBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 门店订单Bean
 *
 */
public class ShopOrderUserBean
{
    private ArrayList<ShopOrderDetailBean> ginfo;// 订单详情
    private String orderid;//订单号
    private String telman;//订单顾客联系人
    private String mobile;//顾客手机号
    private String address;//顾客交付地址
    /**
     * Raw status value. states carries the status name, and setState changes only this field.
     */
    private String state;//订单状态
    private final String orderhash;//订单标识
    private final String totalfee;//订单总价
    private final String paytype;//支付方式
    private final String st;//支付方式名称
    private final String url;//订单url
    private final String states;//状态名称
    private final String dateline;//下单时间
    private final String msn;//商家留言
    /**
     * Null unless the JSON has "zfurl" as an object.
     */
    private PayConfigBean payInfo;//支付信息

    public ShopOrderUserBean(JSONObject json)
    {
        orderid = json.optString("orderid");
        telman = json.optString("telman");
        mobile = json.optString("mobile");
        address = json.optString("address");
        state = json.optString("state");
        orderhash = json.optString("orderhash");
        totalfee = json.optString("totalfee");
        paytype = json.optString("paytype");
        st = json.optString("st");
        url = json.optString("url");
        states = json.optString("states");
        dateline = json.optString("dateline");
        msn = json.optString("msn");
        // A string or missing "zfurl" leaves payInfo null, which callers of getPayInfo must
        // handle.
        JSONObject jsonOb = json.optJSONObject("zfurl");
        if (jsonOb != null)
        {
            payInfo = new PayConfigBean().setPayJson(jsonOb);
        }
        // Created before parsing, so an absent "ginfo" yields an empty list rather than null.
        // Non-object elements are skipped.
        ginfo = new ArrayList<ShopOrderDetailBean>();
        JSONArray arry = json.optJSONArray("ginfo");
        if (arry != null)
        {
            for (int i = 0; i < arry.length(); i++)
            {
                JSONObject jsonsub = arry.optJSONObject(i);
                if (jsonsub != null)
                {
                    ginfo.add(new ShopOrderDetailBean(jsonsub));
                }
            }
        }

    }

    public String getAddress()
    {
        return address;
    }

    public String getDateline()
    {
        return dateline;
    }

    public ArrayList<ShopOrderDetailBean> getGinfo()
    {
        return ginfo;
    }

    public String getMobile()
    {
        return mobile;
    }

    public String getMsn()
    {
        return msn;
    }

    public String getOrderhash()
    {
        return orderhash;
    }

    public String getOrderid()
    {
        return orderid;
    }

    public PayConfigBean getPayInfo()
    {
        return payInfo;
    }

    public String getPaytype()
    {
        return paytype;
    }

    public String getSt()
    {
        return st;
    }

    public String getState()
    {
        return state;
    }

    public String getStates()
    {
        return states;
    }

    public String getTelman()
    {
        return telman;
    }

    public String getTotalfee()
    {
        return totalfee;
    }

    public String getUrl()
    {
        return url;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    /**
     * Replaces the item list; passing null makes getGinfo return null.
     */
    public void setGinfo(ArrayList<ShopOrderDetailBean> ginfo)
    {
        this.ginfo = ginfo;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public void setOrderid(String orderid)
    {
        this.orderid = orderid;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public void setTelman(String telman)
    {
        this.telman = telman;
    }

}
