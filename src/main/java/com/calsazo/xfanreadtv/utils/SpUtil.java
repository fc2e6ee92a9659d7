/*
 * Singleton wrapper around one private SharedPreferences file named FDXDZTV, offering typed get
 * and set calls, removal and a full read of every entry. init(Context) must run before any other
 * method, because every call uses the sharedPreferences field it assigns. Writes use apply, so the
 * in-memory values change at once and reach disk asynchronously.
 */
package com.calsazo.xfanreadtv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SpUtil {

    private static final String SHARE_PREFERENCES_NAME = "FDXDZTV";

    private SharedPreferences sharedPreferences;

    private static final SpUtil sharedPreferencesUtil = new SpUtil();

    public static SpUtil getInstance() {
        return sharedPreferencesUtil;
    }

    public void init(Context context) {
        sharedPreferences = context.getSharedPreferences(SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The value is a boxed Boolean, so passing null throws when it is unboxed.
     */
    public void setBoolean(String key, Boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sharedPreferences.getBoolean(key, def);
    }
    public void setString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String def) {
        return sharedPreferences.getString(key, def);
    }
    public void setLong(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long def) {
        return sharedPreferences.getLong(key, def);
    }

    public void setInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public void remove(String key) {
        sharedPreferences.edit().remove(key).apply();
    }

    /**
     * Returns every stored key with its value; CacheUtil.clearAllCache uses it to list the keys.
     */
    public Map getAllSP() {
        return sharedPreferences.getAll();
    }

}
