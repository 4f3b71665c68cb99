package com.bravirel.android.support.libsdk;

import android.util.Log;

import com.bravirel.android.support.libsdk.log.LogHelper;
import com.bravirel.android.support.libsdk.log.RLog;

/**
 * The one place the app and the SDK log through: events go to RLog (written to the stat files and
 * uploaded), debug text, warnings and errors go to LogHelper (logcat while debugMode is on).
 */
public class SdkErrorLogger {

    /**
     * The logcat tag LogHelper uses; read once when LogHelper loads.
     */
    public static String logTag;

    public static void debug(String msg) {
        LogHelper.debug(msg);
    }

    public static void log(String event, String label) {
        RLog.logEvent(event, label);
    }

    /**
     * keyValues are key, value pairs; an odd count throws IllegalArgumentException.
     */
    public static void logEvent(String event, String label, String... keyValues) {
        RLog.logEvent(event, label, keyValues);
    }

    public static void onEvent(String event, String label, String... keyValues) {
        RLog.logEvent(event, label, keyValues);
    }

    public static void report(String event, String label, String... keyValues) {
        RLog.logEvent(event, label, keyValues);
    }

    public static void logError(String msg, Throwable error) {
        LogHelper.error(error == null ? msg : msg + "\n" + Log.getStackTraceString(error));
    }

    public static void logWarn(String msg) {
        LogHelper.warn(msg);
    }
}
