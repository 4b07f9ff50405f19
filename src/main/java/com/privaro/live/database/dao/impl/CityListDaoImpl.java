/*
 * Supplies city and district lookups from two sources. District rows come from the Area table of
 * the local SQLite database: each call opens its own DatabaseHelper and closes the cursor and
 * database before returning. City lookups scan the city list held in memory by the UserSession
 * singleton and touch no database. District beans carry cityid, areaid and areaname, while city
 * beans carry cityid, the long city id, name and first letter. Query errors are printed and
 * swallowed, so callers get the rows read so far, possibly an empty list, and never an exception.
 */
package com.privaro.live.database.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privaro.live.bean.CityInfoBean;
import com.privaro.live.bean.CityNetInfoBean;
import com.privaro.live.database.DatabaseHelper;
import com.privaro.live.database.dao.CityListDao;

import java.util.ArrayList;
import java.util.List;

import session.UserSession;

/**
 * 城市列表数据库操作接口的具体实现类
 *
 */
public class CityListDaoImpl implements CityListDao {

    private static final String TAG = "CityListDaoImpl";
    /**
     * Replaced with a new helper on every district query, so no database state carries over
     * between calls.
     */
    private DatabaseHelper helper = null;


    @Override
    public List<CityInfoBean> getAreaList(Context context) {
        helper = new DatabaseHelper(context);
        List<CityInfoBean> areaList = new ArrayList<CityInfoBean>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = null;
        try {
            // Reads every Area row with no filter or ORDER BY, so the list follows whatever order
            // SQLite returns.
            c = db.rawQuery("select * from Area", null);
            while (c.moveToNext()) {
                String cityid = c.getString(c.getColumnIndex("cityid"));
                String areaname = c.getString(c.getColumnIndex("areaname"));
                String areaId = c.getString(c.getColumnIndex("areaid"));

                CityInfoBean aa = new CityInfoBean();
                aa.setCityid(cityid);
                aa.setAreaid(areaId);
                aa.setAreaname(areaname);
                areaList.add(aa);
            }
        } catch (Exception e) {
            // An error part way through leaves the rows already added in the list, and that
            // partial list is returned.
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            // Both the cursor and the database are closed on every path, so each call reopens the
            // database through getReadableDatabase.
            db.close();
        }
        return areaList;
    }

    @Override
    public CityInfoBean getCity(Context context, String cityId) {
        // Returned unchanged when no cached city matches, so a miss gives a bean with unset fields
        // rather than null.
        CityInfoBean cc = new CityInfoBean();
        for (CityNetInfoBean.DataBean bb : UserSession.getInstance().getCityNetInfo().data) {
            if (!bb.cityid.equals(cityId)) {
                continue;
            }
            cc.setCityid(bb.cityid);
            cc.setCityidlong(bb.longcity);
            cc.setCityname(bb.cityname);
            cc.setFirstletter(bb.firstletter);
            // Stops at the first entry whose cityid matches, so any later entry with the same id
            // is ignored.
            break;
        }
        return cc;
    }

    @Override
    public CityInfoBean getCityByName(Context context, String name) {
        CityInfoBean cc = new CityInfoBean();
        for (CityNetInfoBean.DataBean bb : UserSession.getInstance().getCityNetInfo().data) {
            // Uses an exact, case-sensitive comparison, so a partial or differently cased name
            // finds nothing and the empty bean is returned.
            if (!bb.cityname.equals(name)) {
                continue;
            }
            cc.setCityid(bb.cityid);
            cc.setCityidlong(bb.longcity);
            cc.setCityname(bb.cityname);
            cc.setFirstletter(bb.firstletter);
            break;
        }
        return cc;
    }

    @Override
    public List<CityInfoBean> getCityList(Context context) {
        List<CityInfoBean> cityList = new ArrayList<CityInfoBean>();
        for (CityNetInfoBean.DataBean bb : UserSession.getInstance().getCityNetInfo().data) {
            // Copies every cached city in cache order, with no filtering.
            cityList.add(new CityInfoBean(bb.cityid, bb.cityname, bb.firstletter, bb.longcity));
        }
        return cityList;
    }

    @Override
    public List<CityInfoBean> getCityList(Context context, String str) {
        List<CityInfoBean> cityList = new ArrayList<CityInfoBean>();
        for (CityNetInfoBean.DataBean bb : UserSession.getInstance().getCityNetInfo().data) {
            // Matches in both directions. With str "Shang", the name "Shanghai" matches because it
            // contains str. With str "Shanghai City", it matches because str contains the name. An
            // empty str is contained in every name, so all cities are returned.
            if (bb.cityname.contains(str)
                    || str.contains(bb.cityname)) {
                cityList.add(new CityInfoBean(bb.cityid, bb.cityname, bb.firstletter, bb.longcity));
            }
        }
        return cityList;
    }

    @Override
    public List<CityInfoBean> getAreaList(Context context, String str) {
        helper = new DatabaseHelper(context);
        List<CityInfoBean> areaList = new ArrayList<CityInfoBean>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = null;
        try {
            // str is bound as a parameter and wrapped in % wildcards, so any % or _ inside it also
            // acts as a LIKE wildcard. An empty str gives "%%", which matches every row whose
            // areaname is not null.
            c = db.rawQuery("select * from Area where areaname like ?", new String[]{"%" + str + "%"});
            while (c.moveToNext()) {
                String cityid = c.getString(c.getColumnIndex("cityid"));
                String areaname = c.getString(c.getColumnIndex("areaname"));
                String areaId = c.getString(c.getColumnIndex("areaid"));

                CityInfoBean aa = new CityInfoBean();
                aa.setCityid(cityid);
                aa.setAreaid(areaId);
                aa.setAreaname(areaname);
                areaList.add(aa);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return areaList;
    }

    @Override
    public List<CityInfoBean> getAreaList(Context context, int cityId) {
        helper = new DatabaseHelper(context);
        List<CityInfoBean> areaList = new ArrayList<CityInfoBean>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = null;
        try {
            // The int is appended as a decimal literal, so cityId 5 produces "where cityid =5"
            // with no bound parameter.
            c = db.rawQuery("select * from Area where cityid =" + cityId, null);
            while (c.moveToNext()) {
                String cityid1 = c.getString(c.getColumnIndex("cityid"));
                String areaname = c.getString(c.getColumnIndex("areaname"));
                String areaId = c.getString(c.getColumnIndex("areaid"));

                CityInfoBean aa = new CityInfoBean();
                aa.setCityid(cityid1);
                aa.setAreaid(areaId);
                aa.setAreaname(areaname);
                areaList.add(aa);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return areaList;
    }
}
