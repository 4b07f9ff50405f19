/*
 * Reads the lookup data used when publishing information from tables of the local SQLite database.
 * It covers list options filtered by category and info mode, mode titles filtered by identifier, a
 * top-level and a second-level promotion category list, and a shop type list. Each method follows
 * the same steps: it creates a DatabaseHelper in the shared field, opens the database, runs one
 * rawQuery, copies named columns into beans, and closes cursor and database in finally. Exceptions
 * are printed and swallowed, so each method returns the rows read so far, possibly an empty list,
 * and never null.
 */
package com.privaro.live.database.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privaro.live.activity.catagory.bean.ModeOptionBean;
import com.privaro.live.activity.catagory.bean.ModeTitleBean;
import com.privaro.live.bean.CateEntityBean;
import com.privaro.live.bean.ChildrenBean;
import com.privaro.live.database.DatabaseHelper;
import com.privaro.live.database.dao.ModeSelectDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布信息中sql中获取数据的具体实现和接口的映射
 *
 */
public class ModeSelectDaoImpl implements ModeSelectDao {
    /**
     * Overwritten by every method call; no method depends on a helper left by an earlier one.
     */
    private DatabaseHelper helper = null;

    /**
     * 获取ListItem表中的条目listId,name,identifier
     */
    @Override
    public ArrayList<ModeOptionBean> getModeOption(Context context, String category, String infoMode) {
        helper = new DatabaseHelper(context);
        ArrayList<ModeOptionBean> modeOptions = new ArrayList<ModeOptionBean>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = null;
        try {
            // Both values are bound and must match together: category is compared with the
            // parentId column and infoMode with infomodeId.
            c = db.rawQuery("select * from ListItem where parentId = ? and infomodeId = ?", new String[]{category, infoMode});
            while (c.moveToNext()) {
                String listId = c.getString(c.getColumnIndex("listId"));
                String name = c.getString(c.getColumnIndex("name"));
                String identifier = c.getString(c.getColumnIndex("identifier"));
                ModeOptionBean modeOptionEntity = new ModeOptionBean();
                modeOptionEntity.setListId(listId);
                modeOptionEntity.setName(name);
                modeOptionEntity.setIdentifier(identifier);
                // Rows are added in the order the cursor yields them, with no sorting or removal
                // of duplicates.
                modeOptions.add(modeOptionEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return modeOptions;
    }

    /**
     * 获取 ModeList 表中信息模式的标题
     */
    @Override
    public ArrayList<ModeTitleBean> getModeTitle(Context context, String identifier) {
        helper = new DatabaseHelper(context);
        ArrayList<ModeTitleBean> modeTitles = new ArrayList<ModeTitleBean>();
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = null;
        try {
            // The filter uses the infomodeIdentifier column, while the bean's own identifier is
            // filled from the separate identifier column.
            c = db.rawQuery("select * from ModeList where infomodeIdentifier = ?",
                    new String[]{identifier});
            while (c.moveToNext()) {
                String listIdentifier = c.getString(c
                        .getColumnIndex("listIdentifier"));
                String name = c.getString(c.getColumnIndex("name"));
                String title_identifier = c.getString(c
                        .getColumnIndex("identifier"));
                ModeTitleBean modeTitleBean = new ModeTitleBean();
                modeTitleBean.setListIdentifier(listIdentifier);
                modeTitleBean.setName(name);
                modeTitleBean.setIdentifier(title_identifier);

                modeTitles.add(modeTitleBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            // Runs even after an exception, so the handle from getWritableDatabase is always
            // released.
            db.close();
        }
        return modeTitles;
    }

    /**
     * 优惠分类
     */
    @Override
    public ArrayList<CateEntityBean> getPromotion(Context context) {
        helper = new DatabaseHelper(context);
        ArrayList<CateEntityBean> promotion = new ArrayList<CateEntityBean>();
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = null;
        try {
            // Reads every BenCate row unfiltered; only catid and catname are copied, and any other
            // columns are dropped.
            c = db.rawQuery("select * from BenCate", null);
            while (c.moveToNext()) {
                String catid = c.getString(c
                        .getColumnIndex("catid"));
                String catname = c.getString(c.getColumnIndex("catname"));
                CateEntityBean pinfooEntity = new CateEntityBean();
                pinfooEntity.setCatid(catid);
                pinfooEntity.setCatname(catname);

                promotion.add(pinfooEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return promotion;
    }

    /**
     * 优惠二级分类
     */
    @Override
    public ArrayList<ChildrenBean> getPromotionChildren(Context context, String parentid) {
        helper = new DatabaseHelper(context);
        ArrayList<ChildrenBean> promotion = new ArrayList<ChildrenBean>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = null;
        try {
            // Filters BenChildren by the bound parentid. Only catid and catname are set, so modid
            // stays unset, unlike the children loaded from the Children table.
            c = db.rawQuery("select * from BenChildren where parentid = ?", new String[]{parentid});
            while (c.moveToNext()) {
                String catid = c.getString(c
                        .getColumnIndex("catid"));
                String catname = c.getString(c.getColumnIndex("catname"));
                ChildrenBean pinfooEntity = new ChildrenBean();
                pinfooEntity.setCatid(catid);
                pinfooEntity.setCatname(catname);

                promotion.add(pinfooEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            // Closing here means a caller can't hold a cursor open; all data is copied into beans
            // first.
            db.close();
        }
        return promotion;
    }

    @Override
    public List<CateEntityBean> getShopType(Context context) {
        helper = new DatabaseHelper(context);
        List<CateEntityBean> shopTypeList = new ArrayList<CateEntityBean>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = null;
        try {
            // Follows the same steps as getPromotion but reads BenHyCate, and is declared to
            // return List rather than ArrayList.
            c = db.rawQuery("select * from BenHyCate", null);
            while (c.moveToNext()) {
                String catid = c.getString(c.getColumnIndex("catid"));
                String catname = c.getString(c.getColumnIndex("catname"));
                CateEntityBean shopTypeEntity = new CateEntityBean();
                shopTypeEntity.setCatid(catid);
                shopTypeEntity.setCatname(catname);

                shopTypeList.add(shopTypeEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return shopTypeList;
    }


}
