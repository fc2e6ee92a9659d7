/*
 * Stores the login token, phone number, update flags and arbitrary objects in SpUtil under fixed
 * keys, with typed getters that fall back to a default when a key is absent. Objects are saved as
 * Gson JSON strings through putObject and read back through getObject or getObjectOfType. A read
 * that fails to parse overwrites its key, so the same bad value is not parsed again.
 */
package app.util;

import android.text.TextUtils;

import com.calsazo.xfanreadtv.utils.SpUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Static accessors over SpUtil. Each key constant names exactly one stored value.
 */
public class Preferences {
    private static final String TOKEN_KEY = "SP_KEY_TOKEN";
    private static final String PHONE_KEY = "SP_KEY_PHONE";
    private static final String UPDATE_IGNORE_VERSION_KEY = "SP_KEY_UPDATE_IGNORE_VERSION";
    private static final String INSTALL_KEY = "SP_KEY_ISINSTALL";
    private static final String LAST_VERSION_CODE_KEY = "SP_KEY_LAST_VERSION_CODE";
    private static final String FLAG_UPDATE_KEY = "SP_KEY_FLAG_UPDATE";

    public static void saveToken(String token) {
        SpUtil.getInstance().setString(TOKEN_KEY, token);
    }

    public static String getToken() {
        return SpUtil.getInstance().getString(TOKEN_KEY, "");
    }

    public static void clearToken() {
        // The key is removed outright, not overwritten, so getToken falls back to its default
        // afterwards.
        SpUtil.getInstance().remove(TOKEN_KEY);
    }

    public static boolean isFlagUpdate() {
        return SpUtil.getInstance().getBoolean(FLAG_UPDATE_KEY, false);
    }

    public static void setFlagUpdate(boolean isFlag) {
        SpUtil.getInstance().setBoolean(FLAG_UPDATE_KEY, isFlag);
    }

    public static void setUpdateIgnoreVersion(String version) {
        SpUtil.getInstance().setString(UPDATE_IGNORE_VERSION_KEY, version);
    }

    public static String getUpdateIgnoreVersion() {
        return SpUtil.getInstance().getString(UPDATE_IGNORE_VERSION_KEY, "");
    }

    public static String getPhone() {
        return SpUtil.getInstance().getString(PHONE_KEY, "");
    }

    public static void setPhone(String phone) {
        SpUtil.getInstance().setString(PHONE_KEY, phone);
    }

    public static String getMaskedPhone() {
        String phone = getPhone();
        if (TextUtils.isEmpty(phone)) {
            return phone;
        }

        // Only 11-character values are masked, e.g. "12345678901" becomes "123XXXX8901"; other
        // lengths, or 11 characters that are not all digits, come back unchanged.
        if (phone.length() == 11) {
            String regExp = "(\\d{3})\\d{4}(\\d{4})";
            phone = phone.replaceAll(regExp, "$1XXXX$2");
        }
        return phone;
    }

    public static void setInstalled(boolean installed) {
        SpUtil.getInstance().setBoolean(INSTALL_KEY, installed);
    }

    public static boolean isInstalled() {
        // The default is true, so a device that never stored this key reads as installed.
        return SpUtil.getInstance().getBoolean(INSTALL_KEY, true);
    }

    public static void setLastVersionCode(int code) {
        SpUtil.getInstance().setInt(LAST_VERSION_CODE_KEY, code);
    }

    public static void putObject(String key, Object object){
        // A new Gson is built per call; passing null stores Gson's JSON for null.
        Gson jsonMapper=new Gson();
        String json = jsonMapper.toJson(object);
        SpUtil.getInstance().setString(key, json);
    }

    public static <T extends Object> T getObject(String key, Class<T> clazz){
        try {
            String json = SpUtil.getInstance().getString(key, "");
            Gson jsonMapper=new Gson();
            // This overload takes a Class, for plain types; generic types such as lists need
            // getObjectOfType with a Type.
            return jsonMapper.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            // On a parse failure the key is overwritten with the JSON for null, so later reads
            // return null quietly instead of failing again.
            putObject(key, null);
            return null;
        }
    }

    public static <T extends Object> T getObjectOfType(String key, Type type){
        try {
            String json = SpUtil.getInstance().getString(key, "");
            Gson jsonMapper=new Gson();
            // A Type argument lets generic containers such as List<Foo> come back with their
            // element type intact.
            return jsonMapper.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            putObject(key, null);
            return null;
        }
    }

    public static void removeAll() {
        // Walks every entry SpUtil holds and removes each key that passes the check below.
        Map<String, ?> map = SpUtil.getInstance().getAllSP();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (entry.getKey().contains("")) {
                SpUtil.getInstance().remove(entry.getKey());
            }
        }
    }
}
