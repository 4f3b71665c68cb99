/*
 * Uploads finished log files from the log directory, running on a Handler's looper. Each message
 * code picks a type to scan, and a flush first stamps stat files still in the two-part
 * "<process>_<type>.dat" form with a time so they qualify. Each chosen file is posted as a
 * multipart form with a signed, encrypted parameter string, and its name stays in uploadingFiles
 * until LogUploadCallback removes it, so repeated scans skip files already in flight. One static
 * OkHttp client with a one-request dispatcher serves every instance, so uploads go out one at a
 * time.
 */
package com.bravirel.android.support.libsdk.log.internal;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.bravirel.android.crypt.RequestCrypto;
import com.bravirel.android.support.libsdk.SdkConfig;
import com.bravirel.android.support.libsdk.http.HttpClientProvider;
import com.bravirel.android.support.libsdk.http.IHttpInterceptor;
import com.bravirel.android.support.libsdk.http.core.CookieStore;
import com.bravirel.android.support.libsdk.log.RLog;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

class LogUploadHandler extends Handler {

    public static final int MSG_FLUSH_STAT = 0x360100;
    public static final int MSG_UPLOAD_STAT = 0x360101;
    public static final int MSG_UPLOAD_DOT = 0x360102;
    public static final int MSG_UPLOAD_ALL = 0x360103;

    private static OkHttpClient httpClient;
    /**
     * Reused for every upload and cleared at the start of each; a TreeMap keeps the keys in sorted
     * order.
     */
    private Map<String, String> extraParams = new TreeMap<>();
    public static final MediaType TEXT_PLAIN = MediaType.parse("text/plain");
    private String processName;

    /**
     * Synchronized because LogUploadCallback removes names on OkHttp's threads while this handler
     * adds them on its looper.
     */
    Set<String> uploadingFiles = Collections.synchronizedSet(new HashSet<String>());

    static {
        Dispatcher dispatcher = new Dispatcher();
        // With at most one running call, further enqueued uploads wait in the dispatcher's queue.
        dispatcher.setMaxRequests(1);
        httpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieStore())
                .dispatcher(dispatcher)
                .build();
    }

    public LogUploadHandler(String processName) {
        this.processName = processName;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_FLUSH_STAT:
                uploadFiles(RLog.TYPE_STAT, true);
                break;
            case MSG_UPLOAD_STAT:
                uploadByType(RLog.TYPE_STAT);
                break;
            case MSG_UPLOAD_DOT:
                uploadByType(RLog.TYPE_DOT);
                break;
            case MSG_UPLOAD_ALL:
                // -1 is the all-types marker, which uploadFiles skips through its type >= 0 check.
                uploadByType(-1);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    private void uploadByType(int type) {
        uploadFiles(type, false);
    }


    private void uploadFiles(int type, boolean force) {
        if (force) {
            // Stamping first lets stat files still named "<process>_<type>.dat" pass the
            // three-part check below.
            renameFilesForType(type);
        }
        File logDir = LogFileManager.getLogDir();
        if (logDir != null && logDir.exists()) {
            File[] files = logDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    String name = file.getName();
                    String[] nameStrings = name.split("_");
                    // Two-part names such as "main_2.dat" are not stamped yet and are left alone.
                    if (nameStrings.length <= 2) {
                        continue;
                    }
                    // A file already in flight, or deleted since the listing, is skipped.
                    if (uploadingFiles.contains(name) || !file.exists()) {
                        continue;
                    }
                    // For "main_1_123.dat", postType is 1 and the create time is 123. A name whose
                    // second part is no number, as from a process named with "_", is skipped.
                    int postType;
                    try {
                        postType = Integer.valueOf(nameStrings[1]);
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    if (type >= 0 && postType != type) {
                        continue;
                    }
                    String sCreateTime = nameStrings[2];
                    // For "123.dat" the dot is at 3 and the number is "123"; a part with no dot
                    // gives -1 and a substring exception, which the catch turns into a skip.
                    int position = sCreateTime.lastIndexOf('.');
                    long createTime;
                    try {
                        createTime = Long.valueOf(sCreateTime.substring(0, position));
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }

                    // Type values other than the three known ones fall through the switch and are
                    // not uploaded.
                    switch (postType) {
                        case RLog.TYPE_DEBUG:
                        case RLog.TYPE_DOT:
                            //DOT和DEBUG只在wifi状态或24小时后发送
                            if (LogFileManager.isWifiConnected()) {
                                uploadFile(file);
                            } else {
                                // A file created at 1,000 with the clock at 86,401,001 is
                                // 86,400,001 ms old, just over a day, so it goes without Wi-Fi.
                                if ((System.currentTimeMillis() - createTime) > RLog.ONE_DAY_MILLIS) {
                                    uploadFile(file);
                                }
                            }
                            break;
                        case RLog.TYPE_STAT:
                            // Stat files go out whatever the network state.
                            uploadFile(file);
                            break;
                    }
                }
            }
        }
    }

    private void renameFilesForType(int type) {
        // Every two-part file of the given type is renamed with its own process name, the type and
        // the current time.
        synchronized (LogQueue.LOCK) {
            File logDir = LogFileManager.getLogDir();
            if (logDir != null && logDir.exists()) {
                File[] files = logDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        String name = file.getName();
                        String[] nameStrings = name.split("_");
                        // For type 2, "main_2.dat" splits into "main" and "2.dat" and matches,
                        // while "main_2_123.dat" has three parts and does not.
                        if (nameStrings.length == 2 && nameStrings[1].equals(type + ".dat")) {
                            //没有重命名的文件, 在文件名中添加时间戳
                            file.renameTo(LogFileManager.getLogFileWithTime(nameStrings[0], type, System.currentTimeMillis()));
                        }
                    }
                }
            }
        }
    }

    private String buildSignedParams() {
        // Removed so a "token" entry put in by an interceptor is left out of the signed set.
        extraParams.remove("token");
        RequestCrypto.sign(extraParams);
        // The returned string becomes the "data" form field.
        return RequestCrypto.encrypt(extraParams, 0);
    }

    /**
     * Marks the file as in flight before building the request, then posts it asynchronously; only
     * the callback, on a response with status 0, deletes the file.
     */
    private void uploadFile(File file) {
        //上传

        uploadingFiles.add(file.getName());

        extraParams.clear();
        Map<String, String> headers = new HashMap<>();
        // Interceptors write into a plain map whose entries become signed parameters, not HTTP
        // headers.
        if (HttpClientProvider.interceptors != null && !HttpClientProvider.interceptors.isEmpty()) {
            for (IHttpInterceptor interceptor : HttpClientProvider.interceptors) {
                interceptor.intercept(headers, IHttpInterceptor.WorkType.LOG_THREAD);
            }
        }

        extraParams.putAll(headers);

        // deviceid and rid both carry the device id.
        extraParams.put("deviceid", SdkConfig.settings.getDeviceId());
        extraParams.put("OS", Build.MODEL + "," + Build.VERSION.RELEASE);
        extraParams.put("rid", SdkConfig.settings.getDeviceId());
        extraParams.put("log_version", "1.0");

        String dataValue = buildSignedParams();


        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);


        // Streams the file body from disk instead of reading it into memory.
        FileRequestBody fileRequest = new FileRequestBody(file, TEXT_PLAIN);
        bodyBuilder.addFormDataPart("data", dataValue);
        bodyBuilder.addFormDataPart("sec_level", "0");
        bodyBuilder.addFormDataPart("uid", "0");
        bodyBuilder.addFormDataPart("ticket", "");
        // The file's own name, e.g. "main_2_123.dat", is sent as this part's file name.
        bodyBuilder.addFormDataPart("events", file.getName(), fileRequest);

        Request.Builder request = new Request.Builder();
        request.url(SdkConfig.settings.getUploadUrl());
        request.post(bodyBuilder.build());
        // enqueue returns at once; the response reaches LogUploadCallback on an OkHttp thread.
        httpClient.newCall(request.build())
                .enqueue(new LogUploadCallback(this, file));
    }


}
