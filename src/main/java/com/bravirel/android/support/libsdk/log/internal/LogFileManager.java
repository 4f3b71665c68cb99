/*
 * Handles the on-disk side of logging: the data directory, an 8-byte id file, log file naming,
 * file merging, Wi-Fi checks, the minute-tick receiver and per-type switches kept in SharedPrefs.
 * init must run first, because the paths and the Context used for network checks and receiver
 * registration are static fields it sets. Log files are named "<process>_<type>.dat" in the plain
 * form and "<process>_<type>_<time>.dat" in the stamped form that LogUploadHandler parses.
 * Switches are ints where only 1 means on, and a missing key counts as on.
 */
package com.bravirel.android.support.libsdk.log.internal;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bravirel.android.support.libsdk.SdkErrorLogger;
import com.bravirel.android.support.libsdk.storage.SharedPrefs;
import com.bravirel.android.support.libsdk.log.RLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import okhttp3.internal.Util;

/**
 * Log files live in "<cache dir>/com/bravirel/android/support/libsdk/log/data" and the id in
 * "id.dat" beside it. Per-type switches are kept in SharedPrefs under keys like
 * "log_config_stat_is_write".
 */
public class LogFileManager {
    public static final String ID_FILE_NAME = "/id.dat";
    public static final String DATA_DIR_NAME = "/data";
    public static final String CONFIG_KEY_PREFIX = "log_config_";
    public static final String WRITE_KEY_SUFFIX = "_is_write";
    public static final String UPLOAD_KEY_SUFFIX = "_is_upload";
    public static final String MAX_SIZE_KEY_SUFFIX = "_max_file_size";

    private static Context appContext = null;
    private static File logDir = null;
    private static File idFile = null;

    private static ReportCheckReceiver checkReceiver;
    /**
     * Last id-file modification time seen by isIdFileModified; starts at 0.
     */
    private static long lastModified;

    public static void init(Context context) {
        appContext = context;
        File cacheDir;
        // With logging enabled files go to the external cache, otherwise to the app's internal
        // cache.
        if (RLog.enabled) {
            cacheDir = context.getExternalCacheDir();
        } else {
            cacheDir = context.getCacheDir();
        }
        File dirs = new File(cacheDir, "com/bravirel/android/support/libsdk/log");

        logDir = new File(dirs, DATA_DIR_NAME);
        // The leading "/" in ID_FILE_NAME still resolves under dirs, so the id file sits beside
        // the data dir, not inside it.
        idFile = new File(dirs, ID_FILE_NAME);
        if (!logDir.exists()) {
            // A failed mkdirs is only warned about, and init carries on without the directory.
            if (!logDir.mkdirs()) {
                SdkErrorLogger.logWarn("can't create log data dir: " + logDir);
            }
        }
    }


    public static long readOrCreateId() {
        long id = 0L;
        if (idFile.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(idFile);
                byte[] data = new byte[8];
                int length = fis.read(data);
                // Covers a short or empty file (read gives -1 at end of file), which yields 0
                // instead of a partial id.
                if (length != 8) {
                    return 0L;
                }
                // 按小端序还原writeId写入的8个字节
                for (int i = data.length - 1; i >= 0; i--) {
                    // The 0xffL mask stops a negative byte from sign-extending; bytes 02 01
                    // followed by six zeros give 0x02 | (0x01 << 8) = 258.
                    id = id | ((data[i] & 0xffL) << (i * 8));
                }
            } catch (FileNotFoundException e) {
                SdkErrorLogger.logError("id file not found", e);
            } catch (IOException e) {
                SdkErrorLogger.logError("id file read failed", e);
            } catch (NumberFormatException nfe) {
                SdkErrorLogger.logError("id file content is not long", nfe);
            } finally {
                if (fis != null) {
                    Util.closeQuietly(fis);
                }
            }
        } else {
            // With no file the current time becomes the id; nothing is written here, so writeId
            // must be called to keep it.
            id = System.currentTimeMillis();
        }

        return id;
    }

    public static void writeId(long currentId) {
        FileOutputStream fos = null;
        try {
            byte[] data = new byte[8];
            for (int i = 0; i < data.length; i++) {
                // Byte i holds bits i*8 to i*8+7, lowest first; 258 becomes 02 01 and six zeros,
                // the order readOrCreateId reads back.
                data[i] = (byte) ((currentId >> (i * 8)) & 0xff);
            }
            // Opening without append truncates, so the file holds exactly the 8 new bytes.
            fos = new FileOutputStream(idFile);
            fos.write(data);
        } catch (IOException e) {
            SdkErrorLogger.logError("id wrtie to file error", e);
        } finally {
            if (fos != null) {
                Util.closeQuietly(fos);
            }
        }
    }

    public static boolean isIdFileModified() {
        long current = idFile.lastModified();
        // Each change is reported once because the cached time is updated here. File.lastModified
        // gives 0 for a missing file, so a missing file on the first call returns false.
        if (lastModified != current) {
            lastModified = current;
            return true;
        }
        return false;
    }

    /**
     * Follows RLog.enabled, the switch init also reads.
     */
    public static boolean isEnabled() {
        return RLog.enabled;
    }

    public static File getLogFile(String processName, int postType) {
        // Process "main" and type 1 give "main_1.dat".
        String name = processName + "_" + postType + ".dat";
        return new File(logDir, name);
    }

    public static File getLogFileWithTime(String processName, int postType, long time) {
        // Gives e.g. "main_1_123.dat"; the third part is what LogUploadHandler reads as the create
        // time.
        String name = processName + "_" + postType + "_" + time + ".dat";
        return new File(logDir, name);
    }

    /**
     * Appends srcFile to destFile in 4 KB chunks and leaves srcFile in place. On an I/O error the
     * error is logged and destFile may hold part of srcFile.
     */
    public static void mergeFiles(File destFile, File srcFile) {
        FileChannel out = null;
        FileChannel in = null;
        try {
            // srcFile's bytes are appended after destFile's earlier content.
            out = new FileOutputStream(destFile, true).getChannel();
            in = new FileInputStream(srcFile).getChannel();
            ByteBuffer buffer = ByteBuffer.allocate(4096);
            // flip makes the bytes just read available to write, and clear readies the buffer for
            // the next read; the Buffer casts call the methods declared on Buffer, since
            // ByteBuffer's own overrides exist only from Java 9.
            while (in.read(buffer) != -1) {
                ((Buffer) buffer).flip();
                out.write(buffer);
                ((Buffer) buffer).clear();
            }
            in.close();
        } catch (IOException e) {
            SdkErrorLogger.logError("合并文件错误", e);
        } finally {
            if (out != null) {
                Util.closeQuietly(out);
            }
            if (in != null) {
                Util.closeQuietly(in);
            }
        }
    }

    public static boolean isWifiConnected() {
        // Needs appContext, which only init sets.
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A device without Wi-Fi has no info for it.
        return info != null && info.isConnected();
    }

    public static File getLogDir() {
        return logDir;
    }

    public static void registerCheckReceiver() {
        if (checkReceiver == null) {
            checkReceiver = new ReportCheckReceiver();
            // ACTION_TIME_TICK arrives once a minute and only to receivers registered in code like
            // this; the null check stops a second call from registering twice.
            appContext.registerReceiver(checkReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }
    }

    public static void unregisterCheckReceiver() {
        if (checkReceiver != null) {
            appContext.unregisterReceiver(checkReceiver);
            // Cleared so a later registerCheckReceiver can register again.
            checkReceiver = null;
        }
    }

    public static void setWriteEnabled(String tag, int isEnable) {
        String key = CONFIG_KEY_PREFIX + tag + WRITE_KEY_SUFFIX;
        // Stored as an int; isWriteEnabled treats only 1 as on.
        SharedPrefs.getInstance().put(key, Integer.valueOf(isEnable));
    }

    public static void setUploadEnabled(String tag, int isEnable) {
        String key = CONFIG_KEY_PREFIX + tag + UPLOAD_KEY_SUFFIX;
        SharedPrefs.getInstance().put(key, Integer.valueOf(isEnable));
    }

    public static void setMaxFileSize(String tag, int maxFileSize) {
        String key = CONFIG_KEY_PREFIX + tag + MAX_SIZE_KEY_SUFFIX;
        SharedPrefs.getInstance().put(key, Integer.valueOf(maxFileSize));
    }

    public static boolean isWriteEnabled(String tag) {
        String key = CONFIG_KEY_PREFIX + tag + WRITE_KEY_SUFFIX;
        // A missing key defaults to 1, so writing stays on until switched off.
        return SharedPrefs.getInstance().getInt(key, 1) == 1;
    }

    public static boolean isUploadEnabled(String tag) {
        String key = CONFIG_KEY_PREFIX + tag + UPLOAD_KEY_SUFFIX;
        return SharedPrefs.getInstance().getInt(key, 1) == 1;
    }

    public static int getMaxFileSize(String tag) {
        String key = CONFIG_KEY_PREFIX + tag + MAX_SIZE_KEY_SUFFIX;
        // Defaults to 5 * 1024 = 5,120.
        return SharedPrefs.getInstance().getInt(key, 5 * 1024);
    }
}
