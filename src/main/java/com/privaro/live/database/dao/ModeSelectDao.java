/*
 * Declares category lookups: promotion categories and their children by parent id, shop types, and
 * mode titles for a shop code, with their options fetched by mode id and code.
 */
package com.privaro.live.database.dao;

import android.content.Context;

import com.privaro.live.activity.catagory.bean.ModeOptionBean;
import com.privaro.live.activity.catagory.bean.ModeTitleBean;
import com.privaro.live.bean.CateEntityBean;
import com.privaro.live.bean.ChildrenBean;

import java.util.ArrayList;
import java.util.List;

public interface ModeSelectDao {
    ArrayList<CateEntityBean> getPromotion(Context context);
    ArrayList<ChildrenBean> getPromotionChildren(Context context,String pid);
    List<CateEntityBean> getShopType(Context context);
    ArrayList<ModeTitleBean> getModeTitle(Context caates,String shopCode);
    ArrayList<ModeOptionBean> getModeOption(Context context,String modeid,String code);

}
