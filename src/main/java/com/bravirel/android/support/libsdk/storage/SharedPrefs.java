/*
 * Wraps one private preferences file as a lazily created singleton; put chooses the typed setter
 * from the value's runtime class, and the getters fall back to the given default.
 */
package com.bravirel.android.support.libsdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravirel.app.common.base.AppContextHolder;

/**
 * The SDK's own preferences file.
 */
public class SharedPrefs {

    private static final String PREF_NAME = "libsdk_prefs";

    private static volatile SharedPrefs instance;

    /**
     * Looked up on every call rather than kept, so AppContextHolder.context must be set before the
     * first read or write.
     */
    private SharedPreferences prefs() {
        return AppContextHolder.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking; the volatile field keeps another thread from seeing a partly built
     * instance.
     */
    public static SharedPrefs getInstance() {
        if (instance == null) {
            synchronized (SharedPrefs.class) {
                if (instance == null) {
                    instance = new SharedPrefs();
                }
            }
        }
        return instance;
    }

    /**
     * Stores an Integer, Long, Float, Boolean or String.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any other type is stored as its String.valueOf text, so a null value is saved as
            // "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply updates memory at once and writes the file in the background, without reporting a
        // failure.
        editor.apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }
}
