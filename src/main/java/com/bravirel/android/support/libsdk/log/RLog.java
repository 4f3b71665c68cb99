/*
 * Collects stat, dot, error and debug records and timer durations and hands them to a LogQueue,
 * which writes and uploads them. init must run before any logging call: it sets the enabled
 * switch, prepares the log directory, works out the process name and builds the queue held in
 * sLogger. Stat and dot records are dropped when their per-type write switch is off, while error
 * and debug records skip that check. Timers live in a map keyed by class name plus label and are
 * closed by endTimer.
 */
package com.bravirel.android.support.libsdk.log;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.Log;
import android.util.Pair;

import com.bravirel.android.support.libsdk.log.internal.LogFileManager;
import com.bravirel.android.support.libsdk.log.internal.LogQueue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用来向服务器报告用户的行为<br>
 * 在使用之前, 必须先调用{@link #init(Context,boolean)}方法
 */
public class RLog {
    public static final String TAG = "RLog";

    /**
     * 86,400,000 ms; LogUploadHandler uses it as the age after which dot and debug files upload
     * without Wi-Fi.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    public static final int TYPE_DEBUG = 0;
    public static final int TYPE_DOT = 1;
    public static final int TYPE_STAT = 2;
    public static final int MAX_RETRY_COUNT = 20;
    public static final long TWO_MINUTES_MILLIS = 120 * 1000; //两分钟
    /**
     * 10,240 bytes, but init replaces maxFileSize with the stored stat limit, which defaults to 5
     * * 1024 = 5,120.
     */
    static final long DEFAULT_MAX_FILE_SIZE = 10 * 1024;//10K

    public static int maxFileSize = (int) DEFAULT_MAX_FILE_SIZE;
    private static LogQueue sLogger;
    /**
     * Key is className + label; value is the start time and the log type to record at the end.
     */
    private static final Map<String, Pair<Long, Integer>> sStartTimes = new HashMap<>();
    public static boolean enabled = true;

    private RLog() {
    }

    public static synchronized void init(Context context, boolean enabled) {
        maxFileSize = LogFileManager.getMaxFileSize("stat");
        // Set before LogFileManager.init, which reads RLog.enabled to choose the external or
        // internal cache dir.
        RLog.enabled = enabled;
        LogFileManager.init(context.getApplicationContext());
        LogQueue.Builder builder = new LogQueue.Builder();

        String processName = "";
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        // If either package lookup throws, setProcessName is skipped and the builder keeps a null
        // name.
        try {
            pm.getPackageInfo(packageName, 0);
            pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
            if (procInfos != null) {
                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : procInfos) {
                    if (runningAppProcessInfo.pid == Process.myPid()) {
                        // For example "com.example:push" gives "push", while "com.example" has one
                        // part and gives "main". With no matching pid the name stays "".
                        String[] strings = runningAppProcessInfo.processName.split(":");
                        if (strings.length == 2) {
                            processName = strings[1];
                        } else {
                            processName = "main";
                        }
                    }
                }

            }
            builder.setProcessName(processName);
        } catch (PackageManager.NameNotFoundException e) {
            if (enabled) {
                Log.e(RLog.TAG, "RLog initial error", e);
            }
        }

        sLogger = builder.build();
    }

    /**
     * 记录统计信息, 参数为成对的key,value.
     * eg: keyValues = "login", "触屏popup"
     */
    public static void logEvent(String event, String label, String... keyValues) {
        // An odd count such as "a","1","b" is rejected; a null array means no pairs.
        if (keyValues != null && keyValues.length % 2 != 0) {
            throw new IllegalArgumentException("RLog params must be a valid list of key,value pairs");
        }

        Map<String, String> params = new HashMap<>();
        int i = 0;
        while (keyValues != null && i < keyValues.length) {
            // Arguments are evaluated left to right, so the key is keyValues[i] and the value
            // keyValues[i+1]; a repeated key keeps its last value.
            params.put(keyValues[i++], keyValues[i++]);
        }

        // The map is passed as the single element of the Object... params array.
        logStat(event, label, params);
        StringBuilder sb = new StringBuilder();
        // For event "login", label "home" and the pair "a","1" the text is
        // "RLOG::[login][home]{a:1;}"; with no pairs the braces are left out.
        sb.append("RLOG::[").append(event).append("][").append(label).append("]");
        int c = 0;
        for (String key : params.keySet()) {
            if (c == 0) {
                sb.append("{");
            }
            sb.append(key).append(":").append(params.get(key)).append(";");
            c++;
            if (c == params.size()) {
                sb.append("}");
            }
        }

        printMessage(sb.toString());
    }

    public static void printMessage(String message) {
    }


    private static void logStat(String event, String label, Object... params) {
        if (LogFileManager.isWriteEnabled("stat")) {
            // sLogger is set only by init, so this and the other enqueue calls here throw
            // NullPointerException before init.
            sLogger.enqueue(TYPE_STAT, event, label, params, null, null);
        }
    }

    /**
     * 记录打点日志
     */
    static void logDot(String event, String label, Object... params) {
        if (LogFileManager.isWriteEnabled("dot")) {
            sLogger.enqueue(TYPE_DOT, event, label, params, null, null);
        }
    }

    static void logError(String event, String tag, Throwable error) {
        // Stored as a dot-type record with label "error", with no write-switch check.
        sLogger.enqueue(TYPE_DOT, event, "error", null, tag, error);
    }

    static void logDebug(String event, String tag, Throwable error) {
        // Stored as a debug-type record with label "debug", with no write-switch check.
        sLogger.enqueue(TYPE_DEBUG, event, "debug", null, tag, error);
    }

    /**
     * 开始计时
     */
    public static void startTimer(String className, String label) {
        // Always recorded as TYPE_DEBUG; a second start with the same key replaces the earlier
        // start time.
        sStartTimes.put(className + label, new Pair<Long, Integer>(System.currentTimeMillis(), TYPE_DEBUG));
    }

    /**
     * 开始计时, 并指定日志类型
     */
    public static void startTimerWithType(int type, String className, String label) {
        sStartTimes.put(className + label, new Pair<Long, Integer>(System.currentTimeMillis(), type));
    }


    /**
     * 结束计时, 记录与对应startTimer之间的时长
     */
    public static void endTimer(String className, String label, Object... statData) {
        // Keys are plain concatenations, so ("ab","c") and ("a","bc") share one timer.
        if (!sStartTimes.containsKey(className + label)) {
            if (enabled) {
                // When enabled, a missing start throws; when disabled, it is only logged and the
                // call returns.
                throw new IllegalStateException("调用onStop前没有调用onStart, 请先调用onStart");
            } else {
                Log.e(RLog.TAG, "调用onStop前没有调用onStart, 请先调用onStart");
                return;
            }
        }
        // The entry is not removed, so a later endTimer with the same key measures again from the
        // same start.
        Pair<Long, Integer> p = sStartTimes.get(className + label);
        long diff = System.currentTimeMillis() - p.first;
        int type = p.second;
        // The elapsed milliseconds travel as the message text, e.g. "350", with the type chosen at
        // start.
        sLogger.enqueue(type, className, label, statData, String.valueOf(diff), null);
    }

    public static void setUploadInterval(long intervalSeconds) {
        // Passed on to the writer thread unchanged.
        sLogger.setFlushInterval(intervalSeconds);
    }

    /**
     * 设置是否开启
     *
     * @param enabled true表示打开, false表示关闭
     */
    public static void setEnabled(boolean enabled) {
        RLog.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 按类型上传日志
     */
    public static void sendByType(int type) {
        // Only TYPE_DOT and TYPE_STAT lead to an upload; TYPE_DEBUG and other values do nothing.
        sLogger.handleControl(type, false);
    }

    /**
     * 注销定时检查, 并上传统计日志
     */
    public static void stopAndUpload() {
        // Stops the once-a-minute stat check first, then requests a stat upload with flushStat
        // set.
        LogFileManager.unregisterCheckReceiver();
        sLogger.handleControl(TYPE_STAT, true);
    }
}
