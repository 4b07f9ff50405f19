/*
 * Parses one page of shop orders: paging text plus an "order" array, where each object becomes a
 * ShopOrderUserBean.
 */
package com.privaro.live.activity.promotion.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 门店订单
 *
 */
public class ShopOrderListBean
{
    private String rownum;
    private String pagenum;
    private ArrayList<ShopOrderUserBean> order;

    public ShopOrderListBean(JSONObject json)
    {
        rownum = json.optString("rownum");
        pagenum = json.optString("pagenum");
        // Created before parsing so getOrder returns an empty list, not null, when "order" is
        // missing. Non-object elements are skipped.
        order = new ArrayList<ShopOrderUserBean>();
        JSONArray arry = json.optJSONArray("order");
        if (arry != null)
        {
            for (int i = 0; i < arry.length(); i++)
            {
                JSONObject jsonsub = arry.optJSONObject(i);
                if (jsonsub != null)
                {
                    order.add(new ShopOrderUserBean(jsonsub));
                }
            }
        }

    }

    public ArrayList<ShopOrderUserBean> getOrder()
    {
        return order;
    }

    /**
     * Maps an empty pagenum, such as from an absent key, to "0". pagenum must not be null here,
     * and only setPagenum can make it so.
     */
    public String getPagenum()
    {
        return pagenum.equals("") ? "0" : pagenum;
    }

    public String getRownum()
    {
        return rownum;
    }

    public void setOrder(ArrayList<ShopOrderUserBean> order)
    {
        this.order = order;
    }

    public void setPagenum(String pagenum)
    {
        this.pagenum = pagenum;
    }

    public void setRownum(String rownum)
    {
        this.rownum = rownum;
    }

}
