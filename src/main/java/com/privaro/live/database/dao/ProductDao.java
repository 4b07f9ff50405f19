/*
 * Declares per-shop storage of ProductBean entries, looked up by shop, SKU and uuid. It also
 * declares two separate sets of saved string ids, shops and infos, each with save, remove, list
 * and single lookup.
 */
package com.privaro.live.database.dao;

import android.content.Context;

import com.privaro.live.bean.ProductBean;

import java.util.List;

public interface ProductDao {
    List<ProductBean> getAllProducts(Context context,String shopId);
    ProductBean getProduct(Context context,String shopId, String skuId,String uuid);
    boolean saveProduct(Context context,String shopId, ProductBean productBean);
    boolean removeProduct(Context context,String shopId,String uuid);
    boolean removeProduct(Context context,String uuid);
    boolean saveShop(Context context,String shopId);
    boolean removeShop(Context context,String shopId);
    List<String> getShops(Context context);
    String getShop(Context context, String shopId);
    boolean saveInfo(Context context,String shopId);
    boolean removeInfo(Context context,String shopId);
    List<String> getInfos(Context context);
    String getInfo(Context context, String shopId);
    /**
     * Sets the entry's count and total price in one call, so callers pass both values already
     * computed.
     */
    void updateProductNum(Context context, String shopId, String uuid, int num, float allPrice);
}
