/*
 * Maps each DAO interface to the one implementation class behind it, so callers depend only on the
 * interface and a change of implementation touches this class alone. Every getter constructs a new
 * instance on each call with no caching, so two calls never return the same object.
 */
package com.privaro.live.database.dao;

import android.content.Context;

import com.privaro.live.database.dao.impl.CityListDaoImpl;
import com.privaro.live.database.dao.impl.InfoCatagotyDaoImpl;
import com.privaro.live.database.dao.impl.ModeSelectDaoImpl;
import com.privaro.live.database.dao.impl.ProductDaoImp;
import com.privaro.live.database.dao.impl.PushDaoImpl;

/**
 * Hands out the DAO implementations; each method call takes the context it works with.
 */
public class DaoFactory {

    public static CityListDao getCityListDao(Context context) {
        return new CityListDaoImpl();
    }

    public static InfoCatagoryDao getInfoCatagoryDao(Context context) {
        return new InfoCatagotyDaoImpl();
    }

    public static ModeSelectDao getModeSelectDao(Context context) {
        return new ModeSelectDaoImpl();
    }

    public static ProductDao getProductDao(Context context) {
        return new ProductDaoImp();
    }

    public static PushDao getPushDao(Context context) {
        return new PushDaoImpl();
    }
}
