/*
 * Stores saved products and saved info and shop ids through the xUtils DbManager taken from the
 * DbHelp singleton on each call. Products live in the ProductBean table, matched on productid,
 * userid and shopid. Info and shop ids share the DBShopBean table and are told apart by a type
 * column: saveInfo sets 1 and saveShop sets 2, and every lookup and delete on that table filters
 * on the same value. DbException is printed and swallowed everywhere, so lists come back empty, id
 * lookups return null and boolean methods return false.
 */
package com.privaro.live.database.dao.impl;

import android.content.Context;

import com.privaro.live.bean.DBShopBean;
import com.privaro.live.bean.ProductBean;
import com.privaro.live.database.DbHelp;
import com.privaro.live.database.dao.ProductDao;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class ProductDaoImp implements ProductDao {
    /**
     * Fetched on each use instead of kept in a field, so the class holds no state of its own.
     */
    private DbManager getDbManager() {
        return DbHelp.getInstance().getDbManager();
    }

    @Override
    public List<ProductBean> getAllProducts(Context context, String userid) {
        List<ProductBean> productBeans = new ArrayList<>();
        DbManager manager = getDbManager();
        WhereBuilder builder = WhereBuilder.b();
        // Conditions added to one WhereBuilder are joined with AND; here only the user's rows are
        // selected.
        builder.and("userid", "=", userid);
        try {
            List<ProductBean> products = manager.selector(ProductBean.class).where(builder).findAll();
            // The null check means the caller always receives a non-null list, empty when nothing
            // is stored.
            if (products != null) {
                productBeans.addAll(products);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return productBeans;
    }

    @Override
    public String getInfo(Context context, String infoid) {
        DbManager manager = getDbManager();
        WhereBuilder builder = WhereBuilder.b();
        builder.and("infoid", "=", infoid);
        // Type 1 limits the lookup to rows written by saveInfo, so a shop row is never returned
        // here.
        builder.and("type", "=", 1);
        DBShopBean infoBean = null;
        String infoId = null;
        try {
            infoBean = manager.selector(DBShopBean.class).where(builder).findFirst();
            if (infoBean != null) {
                // Returns the stored id itself, so a non-null result equals the argument and acts
                // as an existence check; null means not saved or a failed query.
                infoId = infoBean.getInfoId();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return infoId;
    }

    @Override
    public List<String> getInfos(Context context) {
        DbManager manager = getDbManager();
        List<String> infoIds = new ArrayList<>();
        try {
            WhereBuilder builder = WhereBuilder.b();
            builder.and("type", "=", 1);
            List<DBShopBean> infoBeans = manager.selector(DBShopBean.class).where(builder).findAll();
            if (infoBeans != null) {
                for (DBShopBean bean : infoBeans) {
                    // Collects the infoId of every type 1 row in the order the query returns them.
                    infoIds.add(bean.getInfoId());
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return infoIds;
    }

    @Override
    public ProductBean getProduct(Context context, String userid, String shopid, String productid) {
        DbManager manager = getDbManager();
        // Overwritten by findFirst, which gives null when no row matches all three keys; this
        // blank bean is returned only if the query throws.
        ProductBean product = new ProductBean();
        WhereBuilder builder = WhereBuilder.b();
        builder.and("productid", "=", productid);
        builder.and("userid", "=", userid);
        builder.and("shopid", "=", shopid);
        try {
            product = manager.selector(ProductBean.class).where(builder).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return product;
    }

    @Override
    public String getShop(Context context, String shopid) {
        DbManager manager = getDbManager();
        WhereBuilder builder = WhereBuilder.b();
        builder.and("shopid", "=", shopid);
        // Type 2 limits the lookup to rows written by saveShop.
        builder.and("type", "=", 2);
        DBShopBean shopBean = null;
        String shopId = null;
        try {
            shopBean = manager.selector(DBShopBean.class).where(builder).findFirst();
            if (shopBean != null) {
                // As in getInfo, a non-null result simply echoes the given shopid.
                shopId = shopBean.getShopId();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return shopId;
    }

    @Override
    public List<String> getShops(Context context) {
        DbManager manager = getDbManager();
        List<String> shopids = new ArrayList<>();
        try {
            WhereBuilder builder = WhereBuilder.b();
            builder.and("type", "=", 2);
            List<DBShopBean> shopBeen = manager.selector(DBShopBean.class).where(builder).findAll();
            if (shopBeen != null) {
                for (DBShopBean bean : shopBeen) {
                    shopids.add(bean.getShopId());
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return shopids;
    }

    @Override
    public boolean removeInfo(Context context, String infoid) {
        DbManager manager = getDbManager();
        WhereBuilder builder = WhereBuilder.b();
        builder.and("infoid", "=", infoid);
        builder.and("type", "=", 1);
        try {
            manager.delete(DBShopBean.class, builder);
            // True means the delete ran without a DbException, not that a row was removed; an id
            // that was never saved still returns true.
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean removeProduct(Context context, String userid, String productid) {
        DbManager manager = getDbManager();
        WhereBuilder builder = WhereBuilder.b();
        builder.and("productid", "=", productid);
        builder.and("userid", "=", userid);
        try {
            // shopid is not part of the condition, so this product is removed for the user across
            // all shops.
            manager.delete(ProductBean.class, builder);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean removeShop(Context context, String shopid) {
        DbManager manager = getDbManager();
        WhereBuilder builder = WhereBuilder.b();
        builder.and("shopid", "=", shopid);
        builder.and("type", "=", 2);
        try {
            manager.delete(DBShopBean.class, builder);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean saveInfo(Context context, String infoid) {
        DbManager manager = getDbManager();
        DBShopBean infoBean = new DBShopBean();
        infoBean.setInfoId(infoid);
        // Type 1 marks the row as an info entry; getInfo, getInfos and removeInfo depend on this
        // value.
        infoBean.setType(1);
        try {
            manager.save(infoBean);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean saveProduct(Context context, String userid, ProductBean productBean) {
        DbManager manager = getDbManager();
        // Sets userid on the caller's own bean before saving, so the object passed in is changed
        // as well.
        productBean.setUserid(userid);
        try {
            manager.save(productBean);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean saveShop(Context context, String shopid) {
        DbManager manager = getDbManager();
        DBShopBean shopBean = new DBShopBean();
        shopBean.setShopId(shopid);
        // Type 2 marks the row as a shop entry, keeping it apart from info rows in the same table.
        shopBean.setType(2);
        try {
            manager.save(shopBean);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void updateProductNum(Context context, String userid, String productid, int oldnum, float oldallTotle) {
        DbManager manager = getDbManager();
        WhereBuilder builder = WhereBuilder.b();
        builder.and("productid", "=", productid);
        builder.and("userid", "=", userid);
        // The given values are written as they are: every row for this user and product gets num
        // and allTotle replaced. Failures are only printed, and the void signature reports nothing
        // to the caller.
        KeyValue keyValue1 = new KeyValue("num", oldnum);
        KeyValue keyValue2 = new KeyValue("allTotle", oldallTotle);
        try {
            manager.update(ProductBean.class, builder, keyValue1, keyValue2);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean removeProduct(Context context, String userid) {
        DbManager manager = getDbManager();
        WhereBuilder builder = WhereBuilder.b();
        // Matches on userid alone, so this clears every saved product of the user in one delete.
        builder.and("userid", "=", userid);
        try {
            manager.delete(ProductBean.class, builder);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }
}
