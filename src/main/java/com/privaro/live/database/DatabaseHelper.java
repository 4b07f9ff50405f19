/*
 * An open helper for the bundled shxd.sqlite file at schema version 78. It creates nothing itself,
 * and on an upgrade it replaces the file with the copy from assets through DbHelp.
 */
package com.privaro.live.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "DatebaseHelper";
    private Context context;
    public DatabaseHelper(Context ctx) {
        // 相当于直接从 constructor 中调用另一个类（父类）的 constructor，super() 必须是代码中的未行（第一个声明）

        super(ctx, "shxd.sqlite", null, 78);
        context = ctx;
    }

    @Override
    public void onCreate(SQLiteDatabase arg0) {

    }

    //当你更新数据库版本的时候就会进入这个方法  版本号放在SQLiteOpenHelper里面的构造里面，只要更新版本号就会进入这个方法
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "升级数据库旧版本：" + oldVersion);
        Log.d(TAG, "升级数据库新版本：" + newVersion);
        DbHelp.getInstance().CopyData(context);
    }

    /**
     * The empty body keeps an on-disk version above 78 from raising the SQLiteException that the
     * base class throws on a downgrade.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
