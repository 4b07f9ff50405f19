/*
 * Two query builders over the same endpoint. Each fills a parameter map whose "do" entry selects
 * the server action, then passes it to the inherited request method with a TypeToken that fixes
 * the response type. It returns the LiveData that method gives back.
 */
package repository;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.privaro.live.activity.promotion.bean.ShopQuickBuyGoodsListBean;
import com.privaro.live.activity.promotion.bean.ShopQuickBuyNewsCateBean;
import com.privaro.live.bean.HttpRespondBean;

import java.util.HashMap;
import java.util.Map;

import core.BaseModel;

/**
 * The quick-buy goods list and its news categories.
 */
public class ShopRepository extends BaseModel {

    private static final String URL = "http://www.app.example/api/mode.php";

    public MutableLiveData<HttpRespondBean<ShopQuickBuyGoodsListBean>> fetchGoodsList(int page, String searchShopType, String name, String cateLongIds) {
        Map<String, String> params = new HashMap<>();
        params.put("do", "quickbuy_goods");
        // The page number is sent as decimal text because the map holds only strings.
        params.put("page", String.valueOf(page));
        // HashMap accepts null values, so a null filter is passed on as a null entry rather than
        // dropped here.
        params.put("search_shop_type", searchShopType);
        params.put("name", name);
        params.put("cate_long_ids", cateLongIds);
        return request(URL, params, new TypeToken<HttpRespondBean<ShopQuickBuyGoodsListBean>>() { }.getType());
    }

    public MutableLiveData<HttpRespondBean<ShopQuickBuyNewsCateBean>> fetchNewsCategories(String cateLongIds) {
        Map<String, String> params = new HashMap<>();
        params.put("do", "quickbuy_cate");
        params.put("cate_long_ids", cateLongIds);
        return request(URL, params, new TypeToken<HttpRespondBean<ShopQuickBuyNewsCateBean>>() { }.getType());
    }
}
