/*
 * Reads and writes one SharedPreferences file whose name depends on the store's scope: the base
 * name alone for global scope, or the base name plus the current user id, or a guest suffix, for
 * user scope. Every method looks the file up again through AppContextHolder.context by the current
 * name, so the name set by setScope decides where data goes. Writes go through commit and report
 * success, except clear, which uses apply. putTimedValue and getTimedValue store a value with its
 * write time as JSON.
 */
package com.bravirel.app.common.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bravirel.android.crypt.Security;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.base.AppContextHolder;

public class PreferenceStore {
    private static final String DEFAULT_PREF_NAME = "GALRIRIO";
    private static final String GUEST_SUFFIX = "tourist";

    public static final int SCOPE_GLOBAL = 0;
    public static final int SCOPE_USER = 1;

    /**
     * Starts at -1, a value neither scope uses, so the constructor's setScope(SCOPE_GLOBAL) always
     * passes the change check and sets prefName; starting at 0 would leave prefName null.
     */
    private int scope = -1;
    private String prefName;
    private String baseName;

    /**
     * Every store starts in global scope; the no-argument form uses DEFAULT_PREF_NAME as the base.
     */
    PreferenceStore(String prefName) {
        this.baseName = prefName;
        setScope(SCOPE_GLOBAL);
    }

    PreferenceStore() {
        this(DEFAULT_PREF_NAME);
    }

    /**
     * The file name is fixed when the scope changes. A user-scoped store reads the user id at that
     * moment, so base GALRIRIO with user 42 gives GALRIRIO_42, and with no user it gives
     * GALRIRIO_tourist. Setting the same scope again keeps the old name, even if the user has
     * changed.
     */
    void setScope(int newScope) {
        if (scope != newScope) {
            scope = newScope;
            switch (scope) {
                case SCOPE_USER:
                    String suffix = AccountManager.getInstance().getUserId();
                    if (TextUtils.isEmpty(suffix)) {
                        suffix = GUEST_SUFFIX;
                    }

                    prefName = baseName + "_" + suffix;
                    break;
                case SCOPE_GLOBAL:
                default:
                    prefName = baseName;
                    break;
            }
        }
    }

    private String getPrefName() {
        return prefName;
    }

    /**
     * commit writes before returning and reports whether it succeeded; the same holds for every
     * put method below.
     */
    public boolean remove(String key) {
        SharedPreferences pref = AppContextHolder.context.getSharedPreferences(getPrefName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        return editor.commit();
    }

    public boolean putEncryptedString(String key, String val) {
        SharedPreferences pref = AppContextHolder.context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // The value is stored as Security.encode returns it. Reading the key with getString gives
        // that encoded text back.
        editor.putString(key, Security.encode(val, false));
        return editor.commit();
    }

    public boolean putString(String key, String val) {
        SharedPreferences pref = AppContextHolder.context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, val);
        return editor.commit();
    }

    public String getString(String key) {
        SharedPreferences pref = AppContextHolder.context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        // An absent key reads as an empty string; getStringOrDefault lets the caller pick another
        // fallback.
        return pref.getString(key, "");
    }

    public String getStringOrDefault(String key, String defaultValue) {
        SharedPreferences pref = AppContextHolder.context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        return pref.getString(key, defaultValue);
    }

    public boolean putInt(String key, int val) {
        SharedPreferences pref = AppContextHolder.context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putInt(key, val);
        return editor.commit();
    }

    /**
     * Absent int, boolean, float and long keys read as 0, false, 0F and 0L; each OrDefault variant
     * takes the given fallback instead.
     */
    public int getInt(String key) {
        SharedPreferences pref = AppContextHolder.context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        return pref.getInt(key, 0);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        SharedPreferences pref = AppContextHolder.context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        return pref.getInt(key, defaultValue);
    }

    /**
     * The boxed argument is unboxed for the editor, so passing null throws NullPointerException;
     * putFloat and putLong behave the same.
     */
    public boolean putBoolean(String key, Boolean val) {
        SharedPreferences pref = AppContextHolder.context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putBoolean(key, val);
        return editor.commit();
    }

    public Boolean getBoolean(String key) {
        SharedPreferences pref = AppContextHolder.context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        return pref.getBoolean(key, false);
    }

    public Boolean getBooleanOrDefault(String key, boolean defaultValue) {
        SharedPreferences pref = AppContextHolder.context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        return pref.getBoolean(key, defaultValue);
    }

    public boolean putFloat(String key, Float val) {
        SharedPreferences pref = AppContextHolder.context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putFloat(key, val);
        return editor.commit();
    }

    public Float getFloat(String key) {
        SharedPreferences pref = AppContextHolder.context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        return pref.getFloat(key, 0F);
    }

    public Float getFloatOrDefault(String key, float defaultValue) {
        SharedPreferences pref = AppContextHolder.context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        return pref.getFloat(key, defaultValue);
    }

    public boolean putLong(String key, Long val) {
        SharedPreferences pref = AppContextHolder.context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putLong(key, val);
        return editor.commit();
    }

    public Long getLong(String key) {
        SharedPreferences pref = AppContextHolder.context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        return pref.getLong(key, 0L);
    }

    public Long getLongOrDefault(String key, long defaultValue) {
        SharedPreferences pref = AppContextHolder.context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        return pref.getLong(key, defaultValue);
    }

    /**
     * A new Gson is made on each call; both helpers serve only the timed-value methods.
     */
    private String toJson(TimedValue tv) {
        return new Gson().toJson(tv);
    }

    private TimedValue fromJson(String json) {
        return new Gson().fromJson(json, TimedValue.class);
    }

    /**
     * 清空当前作用域的所有key
     */
    public void clear() {
        SharedPreferences pref = AppContextHolder.context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        // apply returns before the file is written and reports no result, unlike the commit used
        // elsewhere; only the file for the current scope is emptied.
        editor.clear();
        editor.apply();
    }

    /**
     * 获取某个key对应的时间value的值
     * value 值
     * time 存放的时间
     *
     */
    public TimedValue getTimedValue(String key) {
        // A missing or empty entry yields a TimedValue with both fields empty; anything else is
        // parsed as JSON, so text that is not a TimedValue object, such as a plain string from
        // putString, makes Gson throw JsonSyntaxException.
        String oldValue = getString(key);
        TimedValue tv = new TimedValue();
        if (TextUtils.isEmpty(oldValue)) {
            tv.time = "";
            tv.value = "";
        } else {
            tv = fromJson(oldValue);
        }
        return tv;
    }

    /**
     * 写入一个时间value值的key
     * value 值
     * time 存放的时间
     *
     */
    public boolean putTimedValue(String key, String newValue) {
        TimedValue ntv = new TimedValue();
        ntv.value = newValue;
        // The time is System.currentTimeMillis() as decimal text, and the whole object is stored
        // as one JSON string under the key.
        ntv.time = System.currentTimeMillis() + "";
        String ntvJson = toJson(ntv);

        SharedPreferences pref = AppContextHolder.context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putString(key, ntvJson);
        return editor.commit();
    }


    public void setApplyFrom(String from) {
        // Kept in this store's own file, so a user-scoped store keeps a separate value per user.
        putString("isol_apply_from", from);
    }

    public String getApplyFrom() {
        return getString("isol_apply_from");
    }

    /**
     * 存储一个带时间的字符串value
     * time 存放的时间
     * value 值
     */
    public static class TimedValue {
        public String time;
        public String value;
    }

}
