/*
 * Manages two local databases through one lazily created instance. CreateDataBase checks whether
 * the prebuilt shxd.sqlite can be opened and, if not, creates its directory through DatabaseHelper
 * and copies the asset over it. CheckDataBase must run before CopyData because it sets the shared
 * DB_PATH. A second database, shxd_other.sqlite, is opened through xUtils on the first
 * getDbManager call, with WAL enabled and columns added when upgrading from an older version.
 */
package com.privaro.live.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.privaro.live.bean.DBShopBean;
import com.privaro.live.bean.ProductBean;
import com.privaro.live.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DbHelp {

    private static final String TAG = "DBManager";
    private static DbHelp dbHelp;


    /**
     * Set only by CheckDataBase, and CopyData builds its target path from it.
     */
    private static String DB_PATH ;

    private DatabaseHelper databaseHelper =null;

    private SQLiteDatabase db = null;

    public static DbHelp getInstance(){
        if(dbHelp == null){
            // The outer check skips locking once the instance exists, and the inner check keeps
            // two threads that both saw null from each making an instance.
            synchronized (DbHelp.class){
                if(dbHelp == null){
                    dbHelp = new DbHelp();
                }
            }
        }
        return dbHelp;
    }

    private DbHelp(){

    }

    private DbManager dbManager;


    public boolean CheckDataBase(Context context){

        DB_PATH = context.getApplicationInfo().dataDir + "/databases/";

        SQLiteDatabase database = null;
        try{

            // The flags omit CREATE_IF_NECESSARY, so a missing file throws here instead of being
            // created, which is how its absence is detected.
            database = SQLiteDatabase.openDatabase(DB_PATH + "shxd.sqlite", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            Log.d(TAG, "db.getPath()===========" +  database.getPath());
        }catch(SQLiteException e){
            Log.e(TAG, e.getMessage());
        }

        if(database!=null){
        
            database.close();
            return true;
            
        }else{
            return false;
        }

    }

  	
    
    
    public void CopyData(Context context){
        
        InputStream ins =null;
        OutputStream out = null;
        try{
        ins = context.getAssets().open("shxd.sqlite");
        File file_data = new File(DB_PATH+"shxd.sqlite");
                        if(file_data.exists()){
                            file_data.delete();
                        }
        out = new FileOutputStream(file_data);
        byte[] bb = new byte[2048];
        int len;
        // read returns -1 at the end of the asset, and each chunk of up to 2048 bytes is written
        // at its real length, so a final short read of 300 bytes writes 300.
        while((len = ins.read(bb)) != -1){
            out.write(bb, 0, len);

        }
        out.flush();
        out.close();
        ins.close();

        }catch(Exception e){
            // Failures are only logged, so callers get no sign that the copy did not happen.
            Log.d(TAG, e.getMessage());
        }
        finally {
            if(ins!=null&&out!=null){

                try {
                    ins.close();out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    
    }
    
    public void CreateDataBase(Context context){
        
        databaseHelper = new DatabaseHelper(context);
        if(!CheckDataBase(context)){
            LogUtils.info("ffffff","数据库不存在或更新");
            // Opening through the helper creates the databases directory and a placeholder file
            // before the copy, since FileOutputStream does not create missing parent directories.
            db = databaseHelper.getWritableDatabase();
            db.close();db = null;        
            CopyData(context);
        }else{
            LogUtils.info("ffffff","数据库存在");
        }
           
    }

    /**
     * Opens the second database on first use, and later calls return the same manager.
     */
    public DbManager getDbManager(){
        if (dbManager ==null){
            initDataBase();
        }
        return dbManager;
    }

    public void initDataBase(){
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("shxd_other.sqlite") // 创建数据库的名称
                .setDbVersion(2) // 数据库版本号
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // 开启WAL, 对写入加速提升巨大
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        try {

                            // Both migrations share one try, so a DbException in the product step
                            // skips the collect step.
                            updateProductTable(db,oldVersion);
                            updateCollectTable(db,oldVersion);

                        } catch (DbException e) {
                            e.printStackTrace();
                        }



                    }
                })

                .setTableCreateListener(new DbManager.TableCreateListener() {
                    @Override
                    public void onTableCreated(DbManager db, TableEntity<?> table) {
                        LogUtils.error("JAVA", "onTableCreated：" + table.getName());
                    }
                })
                ;
        dbManager = x.getDb(daoConfig);

    }

    private void updateProductTable(DbManager db,int oldVersion) throws DbException {

        // With the version configured as 2, an upgrade from 1 passes this test, while from 2
        // nothing is added.
        if (oldVersion < 2){
            // 加字段
            db.addColumn(ProductBean.class,"citylongid");//加入一个字段
        }




    }

    private void updateCollectTable(DbManager db,int oldVersion) throws DbException {

        if (oldVersion < 2){
            // 加字段
            db.addColumn(DBShopBean.class,"infoid");
            // An exception from any addColumn stops the remaining ones and goes up to the upgrade
            // listener, which prints it.
            db.addColumn(DBShopBean.class,"userid");
            db.addColumn(DBShopBean.class,"type");
        }

    }
    
}
