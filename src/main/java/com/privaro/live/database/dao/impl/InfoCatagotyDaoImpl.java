/*
 * Loads the child categories of one parent from the Children table of the local SQLite database,
 * copying each row's catid, catname and modid into a ChildrenBean. Errors are printed, and
 * whatever rows were read before them are returned.
 */
package com.privaro.live.database.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privaro.live.bean.ChildrenBean;
import com.privaro.live.database.DatabaseHelper;
import com.privaro.live.database.dao.InfoCatagoryDao;

import java.util.ArrayList;
import java.util.List;

public class InfoCatagotyDaoImpl implements InfoCatagoryDao {

    /**
     * Static, so all instances share it; each call overwrites it with a new helper.
     */
    private static DatabaseHelper helper = null;

    @Override
    public List<ChildrenBean> getAllChildrenList(Context context, String parentId) {
        helper = new DatabaseHelper(context);
        List<ChildrenBean> countryList = new ArrayList<ChildrenBean>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = null;
        try {
            // parentId is bound as a parameter; a parent with no children gives an empty list.
            c = db.rawQuery("select * from Children where parentid = ?", new String[]{parentId});
            while (c.moveToNext()) {
                String catid = c.getString(c.getColumnIndex("catid"));
                String catname = c.getString(c.getColumnIndex("catname"));
                String modid = c.getString(c.getColumnIndex("modid"));

                ChildrenBean aa = new ChildrenBean();
                aa.setCatid(catid);
                aa.setCatname(catname);
                aa.setModid(modid);

                countryList.add(aa);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            // The database is closed after every call and reopened on the next one.
            db.close();
        }
        return countryList;
    }
}
