/*
 * A process-wide singleton that turns a DownloadItem into a request queued in a DownloadProvider,
 * and forwards cancel, pause and remove by the item's id. startDownload starts DownloadService and
 * resolves the item's directory against the app files dir. When the target file already exists, it
 * finds the newest row for that file and either returns that row if it is running, or deletes the
 * row and the file before enqueueing anew. The class also keeps progress and status observer
 * lists, each guarded by its own lock, registering an observer when it is added and unregistering
 * it when it is removed.
 */
package com.galririo.credit.downloads.manager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.galririo.credit.downloads.DownloadContract;
import com.galririo.credit.downloads.DownloadProvider;
import com.galririo.credit.downloads.DownloadProvider.DownloadRequest;
import com.galririo.credit.downloads.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * download management
 */
public class DownloadManager {

    public static final String TAG = "GalriRioDownloadManager";
    /**
     * Set once by getInstance and then shared by every caller.
     */
    private static DownloadManager instance;
    /**
     * An application context, so holding it in a static singleton does not keep an Activity alive.
     */
    private Context appContext;
    private List<ProgressObserver> progressObservers = new ArrayList<ProgressObserver>();
    private List<StatusObserver> statusObservers = new ArrayList<StatusObserver>();
    /**
     * StatusObserver compares failure reasons against ERROR_FILE_MISSING.
     */
    public static final int ERROR_UNKNOWN = 1000;
    public static final int ERROR_PENDING = 1001;
    public static final int ERROR_RUNNING = 1002;
    public static final int ERROR_PAUSED = 1004;
    public static final int ERROR_CANCELLED = 1005;
    public static final int ERROR_FAILED = 1006;
    public static final int ERROR_NETWORK = 1007;
    public static final int ERROR_STORAGE = 1008;
    public static final int ERROR_FILE_MISSING = 1009;

    /**
     * md5 error
     */
    public static final int ERROR_MD5_MISMATCH =10001;

    /**
     * Built from the context passed to the first getInstance call, so every later call shares it.
     */
    DownloadProvider provider ;

    private DownloadManager(Context context) {
        provider = new DownloadProvider(context.getContentResolver(), context.getPackageName());
        appContext = context.getApplicationContext();
    }

    public static DownloadManager getInstance(Context context) {
        // Converted before the check, so the singleton never holds the caller's own context.
        context = context.getApplicationContext();
        if (instance == null) {
            synchronized (DownloadManager.class) {
                // Checked again inside the lock, so two threads that both pass the outer check
                // still create only one instance.
                if (instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * @param item must have a non-empty url. If a same task exists and is not running, it is deleted and re-created;
     *             a running one is returned as is.
     * @return download task id, or -1 on failure.
     */
    public long startDownload(DownloadItem item) {
        // A null item or an empty url returns -1 before the service is started.
        if (item == null || TextUtils.isEmpty(item.murl)) {
            return -1;
        }
        Intent downloadservice = new Intent();
        downloadservice.setClass(appContext, DownloadService.class);
        appContext.startService(downloadservice);
        Uri uri = Uri.parse(item.murl);
        long downloadid = -1;
        Cursor cursor = null;
        try {
            DownloadRequest req = new DownloadRequest(uri);
            // Only when notificationshowed is set does the request get a title, a running
            // notification and a completion notification.
            if(item.notificationshowed) {
                req.setNotificationVisibility(DownloadItem.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                req.setTitle(item.mfileName);
                req.setShowRunningNotification(true);
            }
            req.setMimeType(item.mimetype);

            // Each header is copied into the request; a null or empty map adds none.
            if (item.mHeaderParams != null && item.mHeaderParams.size() > 0) {
                for (Map.Entry<String, String> entry : item.mHeaderParams.entrySet()) {
                    req.addRequestHeader(entry.getKey(), entry.getValue());
                }
            }

            // An empty directory falls back to the app files dir, and a relative one is taken
            // inside it. This is written back into item, so getFilePath() later builds the same path.
            if(TextUtils.isEmpty(item.mfileDir)) {
                item.mfileDir = appContext.getFilesDir().getPath();
            } else if (!new File(item.mfileDir).isAbsolute()) {
                // Example: "galririo" with files dir <files> gives <files>/galririo.
                item.mfileDir = new File(appContext.getFilesDir(), item.mfileDir).getPath();
            }

            // The same join as DownloadItem.getFilePath, so the destination and StatusObserver's
            // later MD5 checks read one file.
            String path = item.mfileDir + "/" + item.mfileName;

            File file = new File(path);
            Uri fileuri = Uri.fromFile(file);
            req.setDestinationUri(fileuri);

            // Only an existing file triggers the lookup of an earlier download; otherwise the
            // request is enqueued directly.
            if(file!=null && file.exists()){
                // Matches rows whose hint holds this destination URI, newest id first, so
                // moveToFirst picks the latest request for the file.
                cursor = appContext.getContentResolver().query(DownloadContract.CONTENT_URI,
                        new String[]{"_id", "status"},
                        "hint=?", new String[]{fileuri.toString()}, "_id DESC");
                if (cursor!=null&&cursor.moveToFirst()) {
                    downloadid = cursor.getInt(cursor.getColumnIndex("_id"));
                    int statusindex = cursor.getColumnIndex("status");
                    // With the projection _id then status, status is at index 1, so this passes
                    // whenever the column is present.
                    if (statusindex > 0) {
                        int status = cursor.getInt(statusindex);
                        Log.d(TAG,"already has one download" + downloadid + "status " +status);
                        // A row that is not running, such as a finished, failed or paused one, is
                        // removed along with its file so the new request starts from zero. A
                        // running row is returned so that no duplicate is queued.
                        if (status != DownloadContract.STATUS_RUNNING) {
                            try {
                                this.provider.remove(downloadid);

                                file.delete();
                                Log.d(TAG, "remove downloadid" + downloadid);
                            } catch (Exception e) {
                                // A failed removal is only logged, and the new request is still
                                // enqueued.
                                Log.d(TAG, "remove " + e.getMessage());
                            }


                        } else {
                            Log.d(TAG, "download" + downloadid + "is running");
                            return downloadid;
                        }
                    }
                }}



            // Reached for a new file, for a removed earlier row, or for a row without a status
            // column; the provider's new id is returned.
            downloadid = this.provider.enqueue(req);
            Log.d(TAG, "startDownload downloadid " + downloadid);

        } catch (Exception e) {
            // Any error while building or enqueueing returns -1; the finally block still closes
            // the lookup cursor.
            e.printStackTrace();
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return downloadid;
    }

    /**
     * Does nothing for a null item or one whose mdownloadid is still -1; provider errors only
     * print a stack trace.
     */
    public void cancelDownload(DownloadItem item) {
        if (item == null || item.mdownloadid == -1) {
            return;
        }
        try {
            this.provider.cancel(item.mdownloadid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true only when the provider reports at least one removed row; it returns false for a
     * null item, an unset id or an exception.
     */
    public boolean removeDownload(DownloadItem item) {
        if (item == null || item.mdownloadid == -1) {
            return false;
        }
        try {
            return this.provider.remove(item.mdownloadid) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Same guards and error handling as cancelDownload.
     */
    public void pauseDownload(DownloadItem item) {
        if (item == null || item.mdownloadid == -1) {
            return;
        }
        try {
            this.provider.pause(item.mdownloadid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addProgressListener(ProgressObserver observer) {
        if (observer == null) {
            return;
        }

        // The lock keeps the check, register and add together, so concurrent adds of the same
        // instance register it only once.
        synchronized (progressObservers) {
            if (!progressObservers.contains(observer)) {
                observer.register();
                progressObservers.add(observer);
            }
        }
    }

    public void removeProgressListener(ProgressObserver observer) {
        if (observer == null) {
            return;
        }

        synchronized (progressObservers) {
            // Unregisters only an observer that is in the list, which keeps register and
            // unregister calls paired.
            int index = progressObservers.indexOf(observer);
            if (index != -1) {
                observer.unregister();
                progressObservers.remove(index);
            }
        }
    }


    public void addStatusListener(StatusObserver observer) {
        if (observer == null) {
            return;
        }

        // Same one-time registration under the status list's own lock as addProgressListener.
        synchronized (statusObservers) {
            if (!statusObservers.contains(observer)) {
                observer.register();
                statusObservers.add(observer);
            }
        }
    }

    public void removeStatusListener(StatusObserver observer) {
        if (observer == null) {
            return;
        }

        synchronized (statusObservers) {
            // As with progress observers, only a listed observer is unregistered and dropped.
            int index = statusObservers.indexOf(observer);
            if (index != -1) {
                observer.unregister();
                statusObservers.remove(index);
            }
        }
    }

}
