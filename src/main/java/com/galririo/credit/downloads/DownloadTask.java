/*
 * Downloads rows over HTTP one at a time. run keeps taking the lowest-id pending row, claims it by
 * setting it to running, and makes it the host's current download while download and fetch
 * transfer it into the hint file. Each write goes through update, which matches only while the row
 * keeps the expected status. A pause, cancel or remove then makes the next write fail, and the
 * transfer stops without overwriting that status. When no pending row is left, the host is
 * released.
 */
package com.galririo.credit.downloads;

import android.app.Notification;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.galririo.credit.downloads.manager.DownloadItem;
import com.obtenix.credit.app.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

/**
 * Runs pending rows one by one: fetches each uri with its headers into the hint file, writing bytes
 * and status to the row as it goes, then releases the host. A row paused, cancelled or removed
 * meanwhile is left as it is.
 */
class DownloadTask implements Runnable {

    /**
     * Never stored; fetch returns it when a guarded update failed, and download then writes
     * nothing.
     */
    private static final int STOPPED = -1;

    private final Context context;
    private final DownloadHost host;
    private final ContentResolver resolver;
    /**
     * Shared by all rows this task runs, so progress notifications come at most once per 500 ms.
     */
    private long lastNotification;

    DownloadTask(Context context, DownloadHost host) {
        this.context = context;
        this.host = host;
        this.resolver = context.getContentResolver();
    }

    @Override
    public void run() {
        long id;
        while ((id = nextPending()) != -1) {
            // The claim fails if the row changed after nextPending read it; the row is skipped,
            // and since it is no longer pending it is not picked again.
            if (claim(id)) {
                host.setCurrentDownloadId(id);
                try {
                    download(id);
                } finally {
                    // Cleared even if download throws, so the host does not go on reporting a row
                    // that has stopped.
                    host.setCurrentDownloadId(-1);
                }
            }
        }
        host.release();
    }

    private long nextPending() {
        // Sorted by id, so the oldest pending row runs first.
        Cursor cursor = resolver.query(DownloadContract.CONTENT_URI, new String[]{DownloadContract.COLUMN_ID},
                DownloadContract.COLUMN_STATUS + "=?", new String[]{String.valueOf(DownloadContract.STATUS_PENDING)},
                DownloadContract.COLUMN_ID);
        if (cursor == null) {
            return -1;
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    private boolean claim(long id) {
        ContentValues values = new ContentValues();
        values.put(DownloadContract.COLUMN_STATUS, DownloadContract.STATUS_RUNNING);
        return update(id, DownloadContract.STATUS_PENDING, values);
    }

    /**
     * Updates the row only while it has the given status, so a pause, cancel or removal wins.
     */
    private boolean update(long id, int status, ContentValues values) {
        // A count of 0 means the row is gone or its status changed; for example claim(5) returns
        // false once row 5 is paused (193).
        return resolver.update(DownloadContract.CONTENT_URI, values,
                DownloadContract.COLUMN_ID + "=? AND " + DownloadContract.COLUMN_STATUS + "=?",
                new String[]{String.valueOf(id), String.valueOf(status)}) > 0;
    }

    private void download(long id) {
        String url;
        String hint;
        String headers;
        String title;
        int visibility;
        Cursor cursor = resolver.query(DownloadContract.CONTENT_URI, new String[]{DownloadContract.COLUMN_URI,
                        DownloadContract.COLUMN_HINT, DownloadContract.COLUMN_HEADERS, DownloadContract.COLUMN_TITLE,
                        DownloadContract.COLUMN_VISIBILITY},
                DownloadContract.COLUMN_ID + "=?", new String[]{String.valueOf(id)}, null);
        if (cursor == null) {
            return;
        }
        try {
            // A row removed after it was claimed is dropped here with nothing written.
            if (!cursor.moveToFirst()) {
                return;
            }
            url = cursor.getString(0);
            hint = cursor.getString(1);
            headers = cursor.getString(2);
            title = cursor.getString(3);
            visibility = cursor.getInt(4);
        } finally {
            cursor.close();
        }

        boolean visible = visibility != DownloadItem.VISIBILITY_HIDDEN;
        int status = fetch(id, url, hint, headers, title, visible);
        if (status != STOPPED) {
            ContentValues values = new ContentValues();
            values.put(DownloadContract.COLUMN_STATUS, status);
            // The final status is written only while the row is still running, and the finished
            // notification is posted only if that write succeeded.
            if (update(id, DownloadContract.STATUS_RUNNING, values) && visible) {
                host.showNotification(System.currentTimeMillis(), notification(title, status));
            }
        }
    }

    /**
     * @return the final status, or STOPPED when the row stopped running during the transfer
     */
    private int fetch(long id, String url, String hint, String headers, String title, boolean visible) {
        HttpURLConnection connection = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (headers != null) {
                JSONObject json = new JSONObject(headers);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    connection.setRequestProperty(key, json.getString(key));
                }
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // A non-200 code such as 404 becomes the final status, which
                // DownloadProvider.query reports as failed with ERROR_FAILED.
                return code;
            }
            // getContentLength gives -1 when no length is sent, so the total stays unknown until
            // the end.
            long total = connection.getContentLength();
            ContentValues values = new ContentValues();
            values.put(DownloadContract.COLUMN_TOTAL_BYTES, total);
            if (!update(id, DownloadContract.STATUS_RUNNING, values)) {
                return STOPPED;
            }

            File file = new File(Uri.parse(hint).getPath());
            // Only a failure to open the file gives STATUS_FILE_ERROR; mkdirs reports failure by
            // returning false, not by throwing.
            try {
                file.getParentFile().mkdirs();
                out = new FileOutputStream(file);
            } catch (IOException e) {
                return DownloadContract.STATUS_FILE_ERROR;
            }
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            long bytes = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                bytes += len;
                values = new ContentValues();
                values.put(DownloadContract.COLUMN_CURRENT_BYTES, bytes);
                // Written after each read of up to 8192 bytes; this write is also the stop check,
                // so a pause or cancel takes effect within one read.
                if (!update(id, DownloadContract.STATUS_RUNNING, values)) {
                    return STOPPED;
                }
                long now = System.currentTimeMillis();
                // The first read always posts because lastNotification starts at 0; after that,
                // reads at 200 and 600 ms post only at 600.
                if (visible && now - lastNotification >= 500) {
                    lastNotification = now;
                    host.showNotification(now, notification(title, DownloadContract.STATUS_RUNNING));
                }
            }
            // Closed before success is reported so a close error counts as failure; nulling it
            // stops finally from closing it again.
            out.close();
            out = null;
            values = new ContentValues();
            // The total becomes the bytes actually received, which also covers a missing length.
            values.put(DownloadContract.COLUMN_TOTAL_BYTES, bytes);
            update(id, DownloadContract.STATUS_RUNNING, values);
            return DownloadContract.STATUS_SUCCESS;
        } catch (IOException | JSONException e) {
            // Invalid stored header JSON is also reported as a network error.
            return DownloadContract.STATUS_NETWORK_ERROR;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private Notification notification(String title, int status) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, DownloadService.CHANNEL_ID)
                .setContentTitle(title);
        if (status == DownloadContract.STATUS_RUNNING) {
            Long total = host.getTotalBytes();
            Long bytes = host.getBytesSoFar();
            // A percentage needs a positive total; 300 of 1200 bytes gives 25, otherwise the bar
            // is indeterminate.
            boolean known = total != null && bytes != null && total > 0;
            builder.setSmallIcon(android.R.drawable.stat_sys_download)
                    .setProgress(100, known ? (int) (bytes * 100 / total) : 0, !known);
        } else {
            // Any status other than running gets a finished notification: the complete text for
            // 200, the failed text otherwise.
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setAutoCancel(true)
                    .setContentText(context.getString(status == DownloadContract.STATUS_SUCCESS
                            ? R.string.download_complete : R.string.download_failed));
        }
        return builder.build();
    }
}
