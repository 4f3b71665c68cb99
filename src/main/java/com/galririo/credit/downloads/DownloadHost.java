/*
 * Declares the services a download host provides: handling an intent, running work, checking a
 * caller's permission, posting a notification, tracking the current download id and its byte
 * counts, and releasing resources.
 */
package com.galririo.credit.downloads;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;

interface DownloadHost {
    void handleIntent(Intent intent);

    void execute(Runnable runnable);

    /**
     * Callers must handle PackageManager.NameNotFoundException when the package manager cannot
     * find the calling package.
     */
    boolean hasPermission(int callingUid, String callingPackage) throws
            PackageManager.NameNotFoundException;

    void showNotification(long currentTime, Notification notification);

    Integer getNotificationId();

    long getCurrentDownloadId();

    void setCurrentDownloadId(long downloadId);

    boolean isDownloading();

    Long getTotalBytes();

    Long getBytesSoFar();

    void release();
}
