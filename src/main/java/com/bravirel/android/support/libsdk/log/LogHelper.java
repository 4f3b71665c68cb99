/*
 * Writes Android log lines under one tag, each prefixed with the file name and line of the code
 * that called the log method. Every level method checks SdkConfig.debugMode first and only then
 * formats the message, so the stack walk in CallerLocator runs only for lines that are actually
 * logged.
 */
package com.bravirel.android.support.libsdk.log;

import android.support.annotation.NonNull;
import android.util.Log;

import com.bravirel.android.support.libsdk.SdkConfig;
import com.bravirel.android.support.libsdk.SdkErrorLogger;

import java.util.regex.Pattern;

public class LogHelper {

    /**
     * Shared by all calls; it holds no state of its own.
     */
    static CallerLocator locator = new CallerLocator();

    @NonNull
    private static String formatMessage(String message) {
        // Prefixes text such as "invoke @(MainActivity.java:42)\n" to the message.
        String callLocation = String.format("invoke @(%s)\n", locator.locateCaller());
        return callLocation + message;
    }

    /**
     * Read once when the class loads, so a later change to SdkErrorLogger.logTag does not change
     * it.
     */
    public static String tag = SdkErrorLogger.logTag == null ? "sample-app-log" : SdkErrorLogger.logTag;

    public static void debug(String msg) {
        if (SdkConfig.debugMode) {
            Log.d(tag, formatMessage(msg));
        }
    }

    public static void warn(String msg) {
        if (SdkConfig.debugMode) {
            Log.w(tag, formatMessage(msg));
        }
    }

    public static void error(String msg) {
        if (SdkConfig.debugMode) {
            Log.e(tag, formatMessage(msg));
        }
    }

    public static void info(String msg) {
        if (SdkConfig.debugMode) {
            Log.i(tag, formatMessage(msg));
        }
    }

    public static void verbose(String msg) {
        if (SdkConfig.debugMode) {
            Log.v(tag, formatMessage(msg));
        }
    }

    public static class CallerLocator {

        private static final int MAX_TAG_LENGTH = 23;
        /**
         * Frames of the Throwable's stack: 0 is locateCaller, 1 formatMessage, 2 the level method
         * such as debug, 3 its caller. Reaching locateCaller through any other number of frames
         * shifts the reported location.
         */
        private static final int CALLER_FRAME_INDEX = 3;

        private final static Pattern ANONYMOUS_SUFFIX_PATTERN = Pattern.compile("(\\$\\d+)+$");

        static String formatElement(StackTraceElement element) {
            // Java gives null for an unknown file name and a negative number for an unknown line,
            // and these are printed as they are.
            return element.getFileName() + ":" + element.getLineNumber();
        }

        /**
         * 拼装调用log方法的文件名和代码行数
         *
         * @return 格式化后的调用文件名和代码行数
         */
        final String locateCaller() {
            final StackTraceElement[] stackTrace = new Throwable().getStackTrace();
            // A stack of four frames or fewer has no caller frame at index 3 to read.
            if (stackTrace.length <= CALLER_FRAME_INDEX) {
                throw new IllegalStateException(
                        "Synthetic stacktrace didn't have enough elements: " +
                                "are you using proguard?");
            }
            return formatElement(stackTrace[CALLER_FRAME_INDEX]);
        }
    }
}
