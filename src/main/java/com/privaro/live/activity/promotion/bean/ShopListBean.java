/*
 * Parses one page of a shop listing: paging numbers, optional share data, and three lists built
 * from the "shop", "list" and "classify" arrays. "shop" and "list" both use the ShopBean
 * constructor but go into separate lists, so their entries stay apart even when they look alike.
 * Every list exists after construction even when its key is missing. shareBean is then the only
 * field that can be null.
 */
package com.privaro.live.activity.promotion.bean;

import com.privaro.live.activity.catagory.bean.ShareBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 门店列表Bean
 *
 */
public class ShopListBean
{
    private String rownum;
    /**
     * 0 when "pagenum" is absent or not numeric.
     */
    private final int pagenum;
    private ShareBean shareBean;
    private List<ShopBean> shopBeans;// shop Bean
    private final List<ShopBean> listBeans;// list Bean
    private final List<ShopCateBean> classify;// classify bean

    public ShopListBean(JSONObject json)
    {
        rownum = json.optString("rownum");
        pagenum = json.optInt("pagenum");
        // shareBean stays null unless "fenxiang" is a JSON object.
        JSONObject shareObj = json.optJSONObject("fenxiang");
        if (shareObj != null)
        {
            shareBean = new ShareBean(shareObj);
        }
        shopBeans = new ArrayList<ShopBean>();
        listBeans = new ArrayList<ShopBean>();
        JSONArray arry = json.optJSONArray("shop");
        if (arry != null)
        {
            int size = arry.length();
            for (int i = 0; i < size; i++)
            {
                // Non-object elements are skipped, as in the "list" and "classify" loops below.
                // Kept entries keep their order.
                JSONObject jsonsub = arry.optJSONObject(i);
                if (jsonsub != null)
                {
                    ShopBean shopBean = new ShopBean(jsonsub);
                    shopBeans.add(shopBean);
                }
            }
        }
        // list
        JSONArray arry1 = json.optJSONArray("list");
        if (arry1 != null)
        {
            int size = arry1.length();
            for (int i = 0; i < size; i++)
            {
                JSONObject jsonsub = arry1.optJSONObject(i);
                if (jsonsub != null)
                {
                    ShopBean shopBean = new ShopBean(jsonsub);
                    listBeans.add(shopBean);
                }
            }
        }
        classify = new ArrayList<ShopCateBean>();

        JSONArray jsonArray = json.optJSONArray("classify");
        if (jsonArray != null)
        {
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject obj = jsonArray.optJSONObject(i);
                if (obj != null)
                {
                    classify.add(new ShopCateBean(obj));
                }

            }
        }

    }

    public List<ShopCateBean> getClassify()
    {
        return classify;
    }

    public List<ShopBean> getListBeans()
    {
        return listBeans;
    }

    public int getPagenum()
    {
        return pagenum;
    }

    public String getRownum()
    {
        return rownum;
    }

    public ShareBean getShareBean()
    {
        return shareBean;
    }

    public List<ShopBean> getShopBeans()
    {
        return shopBeans;
    }

    public void setRownum(String rownum)
    {
        this.rownum = rownum;
    }

    /**
     * Replaces the list outright; passing null makes getShopBeans return null. listBeans and
     * classify are final and have no setter.
     */
    public void setShopBeans(ArrayList<ShopBean> shopBeans)
    {
        this.shopBeans = shopBeans;
    }

}
