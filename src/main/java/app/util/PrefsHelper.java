package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Every call reopens the named file in MODE_PRIVATE. All writes use commit(), which blocks until
 * the write finishes.
 */
public class PrefsHelper {

    /**
     * 上下文对象,用于创建 SharedPreferences 对象
     */
    private Context context;

    /**
     * 构造函数
     *
     * @param context 传入活动上下文
     */
    public PrefsHelper(Context context) {
        this.context = context;
    }

    /**
     * 清空当前所有数据
     *
     * @param fileName 存放键值对的文件名
     */
    public void clear(String fileName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 删除一条键值对,若不存在则无影响
     *
     * @param fileName 键值对所在的文件名
     * @param key      键名
     */
    public void remove(String fileName, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * 根据键名获取布尔值数据
     *
     * @param fileName     键值对所在的文件名
     * @param key          键名
     * @param defaultValue 默认值
     * @return 若存在此键值对, 则返回对应数据,否则则返回传入的默认值
     */
    public boolean getBoolean(String fileName, String key, boolean defaultValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    /**
     * 根据键名获取整数数据
     *
     * @param fileName     键值对所在的文件名
     * @param key          键名
     * @param defaultValue 默认值
     * @return 若存在此键值对, 则返回对应数据,否则则返回传入的默认值
     */
    public Integer getInt(String fileName, String key, Integer defaultValue) {
        // getInt takes a primitive int, so a null defaultValue throws NullPointerException on
        // unboxing.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    /**
     * 根据键名获取长整数数据
     *
     * @param fileName 键值对所在的文件名
     * @param key      键名
     * @return 若存在此键值对, 则返回对应数据,否则返回0
     */
    public long getLong(String fileName, String key) {
        // A missing key reads as 0.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getLong(key, 0);
    }

    /**
     * 根据键名获取对象
     *
     * @param fileName 键值对所在的文件名
     * @param key      键名
     * @return 若存在此键值对, 则返回对应数据,否则返回null
     */
    public <T> T getObject(String fileName, String key, Class<T> cls) {

        // A missing key reads as "", which Gson turns into null. A stored null or malformed JSON
        // also returns null.
        String json = getString(fileName, key, "");

        try {
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据键名获取字符串数据
     *
     * @param fileName     键值对所在的文件名
     * @param key          键名
     * @param defaultValue 默认值
     * @return 若存在此键值对, 则返回对应数据,否则则返回传入的默认值
     */
    public String getString(String fileName, String key, String
            defaultValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /**
     * 根据键名存入布尔值数据
     *
     * @param fileName 键值对所在的文件名
     * @param key      键名
     * @param value    键值
     */
    public void putBoolean(String fileName, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 根据键名存入整型数据
     *
     * @param fileName 键值对所在的文件名
     * @param key      键名
     * @param value    键值
     */
    public void putInt(String fileName, String key, Integer value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        // value is unboxed, so it must not be null.
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 根据键名存入长整型数据
     *
     * @param fileName 键值对所在的文件名
     * @param key      键名
     * @param value    键值
     */
    public void putLong(String fileName, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * 根据键名存入对象数据
     *
     * @param fileName 键值对所在的文件名
     * @param key      键名
     * @param value    键值
     */
    public void putObject(String fileName, String key, Object value) {
        // Stored as JSON text. Gson writes a null value as "null", which getObject reads back as
        // null.
        putString(fileName, key, new Gson().toJson(value));
    }

    /**
     * 根据键名存入字符串数据
     *
     * @param fileName 键值对所在的文件名
     * @param key      键名
     * @param value    键值
     */
    public void putString(String fileName, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        // Null and empty are both stored as "", so getString2 then returns "" instead of its
        // default.
        editor.putString(key, TextUtils.isEmpty(value)?"":value);
        editor.commit();
    }
}
