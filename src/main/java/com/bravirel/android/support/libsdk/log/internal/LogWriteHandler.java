/*
 * Runs on the log writer thread. Each message either resets the running log id or turns one
 * LogMessage into a JSON line. A line is echoed to logcat when RLog.enabled and appended, under
 * LogQueue.LOCK, to a file chosen by process name and priority. After the append the file may be
 * renamed to a timestamped name and an upload requested through RLog.sendByType.
 */
package com.bravirel.android.support.libsdk.log.internal;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bravirel.android.support.libsdk.SdkConfig;
import com.bravirel.android.support.libsdk.SdkErrorLogger;
import com.bravirel.android.support.libsdk.log.RLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.internal.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写日志文件的线程,构建未处理的日志内容(原始消息序列化+字符串化,渲染格式)
 */
class LogWriteHandler extends Handler {

    /**
     * 设置日志文件计数id
     */
    public static final int MSG_SET_LOG_ID = 221185;

    /**
     * 向日志文件写入一条消息
     */
    public static final int MSG_WRITE_LOG = 221186;

    private long logId = 0;
    private int rollCount = 0;
    /**
     * Epoch milliseconds of the last STAT roll. Because it starts at 0, the first STAT write rolls
     * unless RLog.TWO_MINUTES_MILLIS exceeds the current epoch time.
     */
    private long lastRollTime = 0;
    private String processName;

    LogWriteHandler(long id,String processName) {
        logId = id;
        this.processName = processName;
    }

    /**
     * Reused for every line. formatLog removes event_name, message and throwable when they are
     * absent, so values from an earlier line do not leak into the next.
     */
    private JSONObject baseJson = new JSONObject();

    /**
     * When LogFileManager.isEnabled() is true, logId is reloaded from readOrCreateId before every
     * message. Otherwise it is incremented for each message except MSG_SET_LOG_ID. For example,
     * with the manager disabled and logId 5, a MSG_WRITE_LOG writes log_id 6.
     */
    @Override
    public void handleMessage(Message msg) {
        if (LogFileManager.isEnabled()){
            logId = LogFileManager.readOrCreateId();
        }else {
            if (msg.what != MSG_SET_LOG_ID)
                logId++;//id自增1
        }
        switch (msg.what) {
            case MSG_SET_LOG_ID://重置日志文件名程序起始id
                // msg.obj must be a Long, as enqueueLogId boxes it. The value replaces whatever
                // the branch above computed and is stored with LogFileManager.writeId.
                logId = (Long) msg.obj;
                LogFileManager.writeId(logId);
                break;
            case MSG_WRITE_LOG:
                writeLog((LogMessage) msg.obj);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * 写入一条日志到文件
     */
    private void writeLog(LogMessage message) {
        // formatLog passes the message to LogQueue.recycleMessage before it returns, so the fields
        // needed later are read into locals first.
        int priority = message.priority;
        String pageName = message.pageName;
        String eventName = message.eventName;
        String msg = message.content;
        Throwable th = message.throwable;
        String format = formatLog(message);
        //输出日志
        if (RLog.enabled) {
            String logMsg = String.format("[priority:%d] [group:%s] [event:%s] [message:%s] [params:%s]",
                    priority, pageName, eventName, msg, format);
            if (th == null)
                Log.d("RLog", logMsg);
            else
                Log.e("RLog", logMsg, th);
        }
        //写入文件
        FileWriter writer = null;
        // Opening, appending, size checks and renaming all run under LogQueue.LOCK, so other code
        // taking that lock runs wholly before or after a write and its roll.
        synchronized (LogQueue.LOCK) {
            File f = LogFileManager.getLogFile(processName, priority);
            try {
                // The file is opened in append mode for every line. If opening fails, the error is
                // logged, the line is dropped and the size checks are skipped.
                writer = new FileWriter(f, true);
            } catch (IOException e) {
                SdkErrorLogger.logError("open log file error", e);
                return;
            }
            try {
                writer.append(format).append('\n');
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    Util.closeQuietly(writer);
                }
            }

            //文件大小判定
            switch (priority) {
                // Only DEBUG, DOT and STAT lines are checked; any other priority is appended
                // without rolling.
                case RLog.TYPE_DEBUG:
                case RLog.TYPE_DOT: {
                    // While RLog.enabled the limit is one hundredth of RLog.maxFileSize, so with
                    // 1,000,000 bytes a file rolls past 10,000 bytes.
                    long max = RLog.maxFileSize / (RLog.enabled ? 100 : 1);
                    if (f.length() > max) {
                        // After the rename, the next write opens a new file at the old name. A
                        // failed rename is only logged, and later lines keep going to the same
                        // file.
                        boolean ok = f.renameTo(LogFileManager.getLogFileWithTime(processName, priority, System.currentTimeMillis()));//旧文件命名为带上时间戳的文件名
                        if (!ok) {
                            SdkErrorLogger.logError("日志文件切割失败", null);
                        }
                        // Only dot files are uploaded at once, and only when
                        // LogFileManager.isWifiConnected() is true.
                        if (priority == RLog.TYPE_DOT && LogFileManager.isWifiConnected()) {//有网的话及时发送日志
                            RLog.sendByType(RLog.TYPE_DOT);
                        }
                    }
                    break;
                }
                case RLog.TYPE_STAT: {
                    rollCount++;
                    long time = System.currentTimeMillis() - lastRollTime;
                    // rollCount is incremented before this test, so after a reset a file takes 21
                    // lines and the 21st triggers the roll. The size limit here is the full
                    // RLog.maxFileSize even while RLog.enabled.
                    if (rollCount > 20 || time > RLog.TWO_MINUTES_MILLIS || f.length() > RLog.maxFileSize) {//超过20条、超过120秒或者超过长度,则生成新的日志,否则使用原来的日志
                        boolean ok = f.renameTo(LogFileManager.getLogFileWithTime(processName,priority, System.currentTimeMillis()));
                        if (!ok) {
                            SdkErrorLogger.logError("日志文件切割失败", null);
                        }
                        if (LogFileManager.isWifiConnected()) {//有网的话及时发送日志
                            RLog.sendByType(RLog.TYPE_STAT);
                        }
                        //重置数据
                        rollCount = 0;
                        // The counter and clock restart even when the rename failed.
                        lastRollTime = System.currentTimeMillis();
                    }
                    break;
                }
            }
        }
    }

    /**
     * 日志格式
     */
    String formatLog(LogMessage message) {
        // Every line gets log_id, time_stamp, userid, city_id and params. On a JSONException the
        // error is logged and the partly updated baseJson is still returned; for example,
        // JSONObject rejects a NaN or infinite Double this way.
        try {
            baseJson.put("log_id", logId);
            if (!TextUtils.isEmpty(message.eventName))
                baseJson.put("event_name", message.eventName);
            else
                baseJson.remove("event_name");
            baseJson.put("time_stamp", System.currentTimeMillis());
            baseJson.put("userid", SdkConfig.userInfo.getUserId());
            baseJson.put("city_id", SdkConfig.userInfo.getCityId());
            JSONObject paramsJson = new JSONObject();//增加获取日志参数
            // pagename is put first, so a "pagename" key in params replaces it, and later keys
            // replace earlier ones.
            if (!TextUtils.isEmpty(message.pageName))
                paramsJson.put("pagename", message.pageName);
            Object[] params = message.params;
            if (params != null && params.length > 0) {
                Object param;
                // i advances inside the body: a Map uses one slot, while a String key uses two,
                // the key and its value. For example, {"amount", 5, a Map holding a=1, null} gives
                // params {amount:5, a:1}, and the trailing null is skipped.
                for (int i = 0; i < params.length; ) {
                    if ((param = params[i++]) == null)
                        continue;
                    if (param instanceof Map<?, ?>) {
                        Map<?, ?> map = (Map<?, ?>) param;
                        Set<?> keys = map.keySet();
                        for (Object key : keys) {
                            paramsJson.put(String.valueOf(key), map.get(key));
                        }
                    } else if (param instanceof String) {
                        String key = (String) param;
                        if (i < params.length) {
                            // A null value after a key leaves that key out.
                            if ((param = params[i++]) == null)
                                continue;
                            // This test compares the value's exact runtime class, so boxed
                            // primitives and String pass, while any other class, such as
                            // StringBuilder, throws.
                            Class<?> type = param.getClass();
                            if (type == int.class ||
                                    type == Integer.class ||
                                    type == long.class ||
                                    type == Long.class ||
                                    type == byte.class ||
                                    type == Byte.class ||
                                    type == boolean.class ||
                                    type == Boolean.class ||
                                    type == char.class ||
                                    type == Character.class ||
                                    type == float.class ||
                                    type == Float.class ||
                                    type == double.class ||
                                    type == Double.class ||
                                    type == byte.class ||
                                    type == Byte.class ||
                                    type == String.class ||
                                    type == CharSequence.class
                                    )
                                paramsJson.put(key, param);
                            else
                                throw new IllegalArgumentException("value's type is not correct" +
                                        "it must be string or original type like int or long");
                        } else
                            throw new IllegalArgumentException("key and value must be pair , " +
                                    "can't just add a key not follow a value");
                    } else {
                        // These IllegalArgumentExceptions are not JSONExceptions, so they leave
                        // formatLog before recycleMessage runs and leave writeLog before anything
                        // is logged or written.
                        throw new IllegalArgumentException("log params must be like this :key , value,..., Map<String,Object>; and key must be string ,map don't need a key。");
                    }
                }
            }
            baseJson.put("params", paramsJson);
            if (message.content != null)
                baseJson.put("message", message.content);
            else
                baseJson.remove("message");
            if (message.throwable != null)//是否有错误
                baseJson.put("throwable", message.throwable.getMessage());
            else
                baseJson.remove("throwable");
        } catch (JSONException e) {
            SdkErrorLogger.logError("日志格式化失败！", e);
        }
        LogQueue.recycleMessage(message);
        // The returned string is a snapshot; baseJson is overwritten by the next call.
        return baseJson.toString();
    }
}
