package com.bravirel.app.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.bravirel.android.support.libsdk.util.JsonUtils;
import com.bravirel.app.common.base.AppContextHolder;
import com.bravirel.app.common.cache.AppPrefs;
import com.bravirel.app.common.tinker.TinkerUtils;

import java.io.File;
import java.util.UUID;

public class CommonUtil {
    private static final String KEY_UUID = "device_uuid";

    /**
     * Ends the process once the app is no longer in front; while a screen is in front it does
     * nothing, so it can be called again later.
     */
    public static void exit() {
        if (TinkerUtils.isBackground()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public static String toJson(Object obj) {
        return JsonUtils.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JsonUtils.fromJson(json, clazz);
    }

    /**
     * Makes and returns cacheDir under the app's external cache when preferred and mounted, else
     * under the internal cache.
     */
    public static File getOwnCacheDirectory(String cacheDir, boolean preferExternal) {
        Context context = AppContextHolder.context;
        File dir = null;
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null) {
            dir = new File(context.getExternalCacheDir(), cacheDir);
            if (!dir.exists() && !dir.mkdirs()) {
                dir = null;
            }
        }
        if (dir == null) {
            dir = new File(context.getCacheDir(), cacheDir);
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The device id: made once and kept in the global store.
     */
    public static synchronized String getUUID() {
        String uuid = AppPrefs.getGlobalStore().getString(KEY_UUID);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            AppPrefs.getGlobalStore().putString(KEY_UUID, uuid);
        }
        return uuid;
    }

    public static String getVersionName() {
        Context context = AppContextHolder.context;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
