/*
 * Runs downloads in the background. Each start request queues one DownloadTask on a
 * DownloadThreadPool built with one core and one maximum thread. Each task drains every pending
 * row and then calls release. The service is also the DownloadHost for those tasks: it holds the
 * id of the row being downloaded, reads that row's byte counts from the table and posts its
 * notification under the row id.
 */
package com.galririo.credit.downloads;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.IBinder;

import com.obtenix.credit.app.ManifestPermissions;
import com.obtenix.credit.app.R;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Started by DownloadManager; runs the pending rows one after another on a DownloadThreadPool and
 * stops itself when none is left.
 */
public class DownloadService extends Service implements DownloadHost {

    static final String CHANNEL_ID = "downloads";

    private DownloadThreadPool pool;
    /**
     * -1 means no download runs; DownloadTask sets it on the pool thread, and the host methods
     * below read it.
     */
    private volatile long currentDownloadId = -1;
    /**
     * With stopSelf(lastStartId), a start request that arrived later keeps the service running.
     */
    private volatile int lastStartId;

    @Override
    public void onCreate() {
        super.onCreate();
        pool = new DownloadThreadPool(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.download_channel),
                    NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        handleIntent(intent);
        // Not sticky, so the service is not restarted after its process is killed; pending rows
        // wait in the table until the next start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        pool.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void handleIntent(Intent intent) {
        // The intent's content is not read; each task finds pending rows in the table itself.
        execute(new DownloadTask(this, this));
    }

    @Override
    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }

    @Override
    public boolean hasPermission(int callingUid, String callingPackage) throws PackageManager.NameNotFoundException {
        PackageManager pm = getPackageManager();
        // Both must hold: the package belongs to the calling uid and has the download permission;
        // an unknown package throws NameNotFoundException to the caller.
        return pm.getApplicationInfo(callingPackage, 0).uid == callingUid
                && pm.checkPermission(ManifestPermissions.Permission.PERMISSION_DOWNLOAD_MANAGER, callingPackage)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void showNotification(long currentTime, Notification notification) {
        // No notification is posted when nothing runs, because the id comes from the current row.
        Integer id = getNotificationId();
        if (id != null) {
            notification.when = currentTime;
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(id, notification);
        }
    }

    /**
     * One notification per download: the id of the current row, null when nothing runs.
     */
    @Override
    public Integer getNotificationId() {
        long id = currentDownloadId;
        return id == -1 ? null : (int) id;
    }

    @Override
    public long getCurrentDownloadId() {
        return currentDownloadId;
    }

    @Override
    public void setCurrentDownloadId(long downloadId) {
        currentDownloadId = downloadId;
    }

    @Override
    public boolean isDownloading() {
        return currentDownloadId != -1;
    }

    @Override
    public Long getTotalBytes() {
        return readCurrent(DownloadContract.COLUMN_TOTAL_BYTES);
    }

    @Override
    public Long getBytesSoFar() {
        return readCurrent(DownloadContract.COLUMN_CURRENT_BYTES);
    }

    /**
     * Stops the service unless a download runs or a later start request came in.
     */
    @Override
    public void release() {
        if (!isDownloading()) {
            stopSelf(lastStartId);
        }
    }

    private Long readCurrent(String column) {
        long id = currentDownloadId;
        if (id == -1) {
            return null;
        }
        // Reads the value DownloadTask last wrote for this row; null when the row is gone.
        Cursor cursor = getContentResolver().query(DownloadContract.CONTENT_URI, new String[]{column},
                DownloadContract.COLUMN_ID + "=?", new String[]{String.valueOf(id)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
        }
    }
}
