/*
 * A view model that forwards goods-list and news-category requests to a ShopRepository and returns
 * each repository LiveData unchanged, so the screen observes the response directly.
 */
package com.privaro.live.dViewModel;

import androidx.lifecycle.MutableLiveData;

import com.privaro.live.activity.promotion.bean.ShopQuickBuyGoodsListBean;
import com.privaro.live.activity.promotion.bean.ShopQuickBuyNewsCateBean;
import com.privaro.live.base.BaseViewModel;
import com.privaro.live.bean.HttpRespondBean;

import repository.ShopRepository;

public class ShopViewModel extends BaseViewModel<ShopRepository> {

    @Override
    public ShopRepository createModel() {
        return new ShopRepository();
    }

    /**
     * All four arguments go to fetchGoodsList in the same order, and page is the only numeric one.
     */
    public MutableLiveData<HttpRespondBean<ShopQuickBuyGoodsListBean>> fetchGoods(int page, String search_shop_type, String name,String cate_long_ids) {
        return model.fetchGoodsList(page, search_shop_type, name,cate_long_ids);
    }

    /**
     * The category id string is passed through as given, with no checks here.
     */
    public MutableLiveData<HttpRespondBean<ShopQuickBuyNewsCateBean>>  fetchNewsCates(String cate_long_ids) {
        return model.fetchNewsCategories(cate_long_ids);
    }
}
