/*
 * Plain holder pairing four log kinds with a file name, path and upload URL each.
 */
package com.bravirel.android.support.libsdk.log.internal;

public class LogFileGroup {
    public LogFileInfo statFile;
    public LogFileInfo dotFile;
    public LogFileInfo errorFile;
    public LogFileInfo debugFile;

    public static class LogFileInfo {
        public String fileName;
        public String filePath;
        public String uploadUrl;
    }
}
