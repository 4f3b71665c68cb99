/*
 * Holds two PreferenceStore instances, one for the whole app and one scoped to the user, and
 * offers named setters and getters for the chosen city, last location, home page URL,
 * crawl_common_js and cancel-upgrade time; all these helpers use the global store.
 */
package com.bravirel.app.common.cache;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bravirel.android.support.lib3rdparty.loc.JtLocation;

/**
 * Shared preference
 */
public class AppPrefs {
    private static PreferenceStore globalStore;
    private static PreferenceStore userStore;

    static {
        // The global store must be assigned first: setting SCOPE_USER asks AccountManager for the
        // user id, which reads getGlobalStore() while this class is still initialising. The user
        // store's file name is fixed with whatever id is stored at class load.
        globalStore = new PreferenceStore();
        globalStore.setScope(PreferenceStore.SCOPE_GLOBAL);

        userStore = new PreferenceStore();
        userStore.setScope(PreferenceStore.SCOPE_USER);
    }

    public static PreferenceStore getGlobalStore() {
        return globalStore;
    }

    public static void saveCity(@NonNull String select_city_name, @NonNull String select_city_id) {
        if (!TextUtils.isEmpty(select_city_name) && !TextUtils.isEmpty(select_city_id)) {
            // Name and id are kept together as name_id and the id also alone; nothing is written
            // unless both are non-empty.
            globalStore.putString("SELECT_CITY_INFO", select_city_name + "_" + select_city_id);
            globalStore.putString("SELECT_CITY_ID", select_city_id);
        }
    }

    /**
     * 置位每次刷新的定位位置
     * @param location
     */
    public static void saveLocation(@NonNull JtLocation location) {
        if (location != null) {
            globalStore.putString("SELECT_CITY_LATITUDE", location.getLatitude() + "");
            globalStore.putString("SELECT_CITY_LONGITUDE", location.getLongitude() + "");
            globalStore.putString("SELECT_CITY_ADDRESS", location.getAddress() + "");
        }
    }

    public static String getCityId() {
        return globalStore.getString("SELECT_CITY_ID");
    }

    public static String getCityName() {
        String select_city = globalStore.getString("SELECT_CITY_INFO");
        if (!TextUtils.isEmpty(select_city)) {
            // Only an exact two-part split returns a name: Alpha_12 gives Alpha, while New_Town_7
            // splits into three and yields an empty string.
            String[] cityinfo = select_city.split("_");
            if (cityinfo.length == 2) {
                return cityinfo[0];
            }
        }
        return "";
    }

    public static String getLatitude() {
        return globalStore.getString("SELECT_CITY_LATITUDE");
    }

    public static String getLongitude() {
        return globalStore.getString("SELECT_CITY_LONGITUDE");
    }

    public static String getAddress() {
        return globalStore.getString("SELECT_CITY_ADDRESS");
    }

    public static void setHomePageUrl(String url) {
        globalStore.putString("home_page_url", url);
    }

    public static String getHomePageUrl() {
        return globalStore.getString("home_page_url");
    }

    public static void setCrawlCommonJs(String url) {
        globalStore.putString("crawl_common_js", url);
    }

    public static String getCrawlCommonJs() {
        return globalStore.getString("crawl_common_js");
    }

    public static void setCancelUpgradeTime(long cancelTime) {
        globalStore.putLong("cancel_upgrade_time", cancelTime);
    }

    public static long getCancelUpgradeTime() {
        return globalStore.getLong("cancel_upgrade_time");
    }

}
