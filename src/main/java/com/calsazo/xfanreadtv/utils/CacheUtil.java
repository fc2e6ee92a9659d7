/*
 * Stores app-level values under fixed keys in the SpUtil preference store: the login token, the
 * phone number, the update flags, the first-install marker, the last version code, and any object
 * serialized with Gson. Every method goes through SpUtil.getInstance(), so SpUtil.init must have
 * run before any of them is called. When a key is absent, reads return a default: an empty string
 * for text, false for the update flag and true for first install.
 */
package com.calsazo.xfanreadtv.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CacheUtil {
    //token key
    private static final String SP_KEY_TOKEN = "SP_KEY_TOKEN";
    //是否显示更新
    private static final String SP_KEY_FLAG_UPDATE = "SP_KEY_FLAG_UPDATE";
    //忽略版本更新
    private static final String SP_KEY_UPDATE_IGNORE_VERSION = "SP_KEY_UPDATE_IGNORE_VERSION";
    //手机号
    private static final String SP_KEY_PHONE = "SP_KEY_PHONE";
    //是否首次安装
    private static final String SP_KEY_ISINSTALL = "SP_KEY_ISINSTALL";
    //最后一次安装的版本号
    private static final String SP_KEY_LAST_VERSION_CODE = "SP_KEY_LAST_VERSION_CODE";

    /**
     * 保存登录后的token
     *
     * @param token
     */
    public static void setToken(String token) {
        SpUtil.getInstance().setString(SP_KEY_TOKEN, token);
    }

    /**
     * 取回token
     */
    public static String getToken() {
        return SpUtil.getInstance().getString(SP_KEY_TOKEN, "");
    }

    //清除token
    public static void clearToken() {
        SpUtil.getInstance().remove(SP_KEY_TOKEN);
    }

    // 获得更新标志
    public static boolean isUpdateVisibility() {
        return SpUtil.getInstance().getBoolean(SP_KEY_FLAG_UPDATE, false);
    }

    // 更新标志
    public static void setUpdateVisibility(boolean update) {
        SpUtil.getInstance().setBoolean(SP_KEY_FLAG_UPDATE, update);
    }
    //更新时忽略的版本
    public static void saveUpdateIgnoreVersion(String ignoreVersion) {
        SpUtil.getInstance().setString(SP_KEY_UPDATE_IGNORE_VERSION, ignoreVersion);
    }

    public static String getUpdateIgnoreVersion() {
        return SpUtil.getInstance().getString(SP_KEY_UPDATE_IGNORE_VERSION, "");
    }

//获取手机号
    public static String getUserPhone() {
        return SpUtil.getInstance().getString(SP_KEY_PHONE, "");
    }

    //设置手机号
    public static void setUserPhone(String phone) {
        SpUtil.getInstance().setString(SP_KEY_PHONE, phone);
    }

    /**
     * 获取用XXXX屏蔽手机号
     */
    public static String getUserPhoneXXXX() {
        String phone = getUserPhone();
        if (!TextUtils.isEmpty(phone) && phone.length()==11){
            // Masks the middle four digits of an 11-digit number, so 12345678901 becomes
            // 123XXXX8901. Any other length, or an 11-character string with a non-digit, comes
            // back unchanged because the pattern doesn't match.
            return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1XXXX$2");
        }else {
            return phone;
        }
    }






    /**
     * 设置第一次启动标志
     *
     * @param isInstall
     */
    public static void setFirstInstall(boolean isInstall) {
        SpUtil.getInstance().setBoolean(SP_KEY_ISINSTALL, isInstall);
    }

    /**
     * 获取第一次启动
     * true 是第一次启动,false不是第一次启动
     */
    public static boolean isFirstInstall() {
        // The default is true, so an install with no stored flag counts as a first launch until
        // setFirstInstall(false) is called.
        return SpUtil.getInstance().getBoolean(SP_KEY_ISINSTALL, true);
    }

//最后一次安装的版本号
    public static void setLastVersionCode(int versionCode) {
        SpUtil.getInstance().setInt(SP_KEY_LAST_VERSION_CODE, versionCode);
    }



    //存
    public static void setBean(String key, Object object) {
        Gson gson = new Gson();
        String json = gson.toJson(object);
        // Gson writes a null object as the text "null", and getBean later parses that back to
        // null.
        SpUtil.getInstance().setString(key, json);
    }

    //取
    public static <T> T getBean(String key, Class<T> clazz) {
        T t = null;
        try {
            // A missing key gives an empty string, which Gson parses to null instead of throwing.
            String document = SpUtil.getInstance().getString(key, "");
            Gson gson = new Gson();
            t = gson.fromJson(document, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            // On malformed JSON the stored value is replaced with "null", so the next read returns
            // null without failing again.
            setBean(key, null);
        }
        return t;
    }

    //取
    public static <T> T getBean(String key, Type type) {
        T t = null;
        try {
            String document = SpUtil.getInstance().getString(key, "");
            Gson gson = new Gson();
            t = gson.fromJson(document, type);
        } catch (Exception e) {
            e.printStackTrace();
            setBean(key, null);
        }
        return t;
    }

    /**
     * 清除所有缓存信息
     */
    public static void clearAllCache() {
        // Walks each stored entry and calls remove separately for each key that passes the check.
        Set<Map.Entry> set = SpUtil.getInstance().getAllSP().entrySet();
        for (Iterator<Map.Entry> it = set.iterator(); it.hasNext(); ) {
            Map.Entry entry = it.next();

            //清除缓存
            if (((String) entry.getKey()).contains("")) {
                SpUtil.getInstance().remove(((String) entry.getKey()));
            }
        }
    }

}
