package com.bravirel.android.support.libsdk;

import java.util.Map;

/**
 * Settings the SDK reads at run time. The application fills these fields at start, before any
 * request or log is made.
 */
public class SdkConfig {

    /**
     * Writes debug output to logcat while on.
     */
    public static boolean debugMode;

    /**
     * Reports server certificates the platform rejects.
     */
    public static boolean checkCertificates;

    /**
     * The server_time of the last parsed API response.
     */
    public static String serverTime;

    public static Provider provider;

    public static Settings settings;

    public static UserInfo userInfo;

    /**
     * Account and host values every API request carries.
     */
    public interface Provider {
        String getUid();

        String getAppId();

        String getTicket();

        /**
         * Host suffix that cookies and the host check apply to.
         */
        String getDomain();

        Map<String, String> getCookies();

        boolean isHostCheckEnabled();

        /**
         * Called when the server answers status 10002 (the ticket is missing or no longer valid).
         */
        void onTokenMissing();
    }

    public interface Settings {
        String getDeviceId();

        /**
         * The log upload address (the stand-in server takes uploads at the path /log/upload).
         */
        String getUploadUrl();
    }

    public interface UserInfo {
        String getUserId();

        String getCityId();
    }
}
