/*
 * Declares city and area lookups, each given a Context, that return lists filtered by a parent id
 * or area type, or a single CityInfoBean found by id or by name.
 */
package com.privaro.live.database.dao;

import android.content.Context;

import com.privaro.live.bean.CityInfoBean;

import java.util.List;

public interface CityListDao {
    List<CityInfoBean> getCityList(Context context);
    List<CityInfoBean> getCityList(Context context, String areaPid);
    CityInfoBean getCity(Context context,String cityId);
    CityInfoBean getCityByName(Context context,String cityName);
    List<CityInfoBean> getAreaList(Context context);
    List<CityInfoBean> getAreaList(Context context,String parentPid);

    List<CityInfoBean> getAreaList(Context context,int areaType);
}
