/*
 * Watches one download row and reports its percentage to a ProgressListener. register opens a
 * cursor on the row and attaches a content observer. Each change notification then runs a fresh
 * query through DownloadProvider, and the percentage is computed from the total and downloaded
 * byte counts. DownloadManager calls register and unregister as the observer is added and removed,
 * and nothing is reported until a listener is set.
 */
package com.galririo.credit.downloads.manager;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import com.galririo.credit.downloads.DownloadContract;
import com.galririo.credit.downloads.DownloadProvider;
import com.galririo.credit.downloads.DownloadProvider.DownloadQuery;

public class ProgressObserver {

    Context context;
    Cursor cursor;
    long downloadId;
    ProgressListener listener;
    /**
     * Created in the first register call and reused by later ones.
     */
    ProgressContentObserver contentObserver;

    public ProgressObserver(Context context, long downloadId) {
        this.downloadId = downloadId;
        this.context = context.getApplicationContext();
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Re-queries through DownloadQuery on each change, so fresh values are read. Nothing is
     * reported while total_size is -1 or 0.
     */
    private void reportProgress(long downloadid) {
        // Skipped when the id is unset or no listener has been set.
        if (downloadid == -1 || listener == null) {
            return;
        }

        Log.d(DownloadManager.TAG, "downloadid=" + downloadid);
        DownloadQuery query = new DownloadQuery();
        query.setFilterById(downloadid);
        Cursor cursor = null;
        // A new provider for each notification; the cursor it returns is closed in the finally
        // block.
        DownloadProvider provider = new DownloadProvider(context.getContentResolver(), context.getPackageName());
        cursor = provider.query(query);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                long fileSize = -1;
                int columnSize = cursor.getColumnIndex("total_size");
                if (columnSize > 0) {
                    fileSize = cursor.getLong(columnSize);
                }

                long bytesDL = -1;
                int column = cursor.getColumnIndex("bytes_so_far");
                if (column > 0) {
                    bytesDL = cursor.getLong(column);
                }

                int percent = 0;
                if (fileSize > 0) {
                    // Example: 2500 of 10000 bytes gives 2500*100/10000 = 25. Multiplying before
                    // dividing keeps the integer result from collapsing to 0.
                    percent = (int) (bytesDL * 100 / fileSize);
                    listener.onProgress(downloadid, percent);
                }

                Log.d(DownloadManager.TAG, "fileSize=" + fileSize + ",bytesDL=" + bytesDL + ",percent=" + percent);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    void register() {
        // This cursor only serves as a handle for change notifications and its columns are never
        // read; reportProgress queries fresh values instead.
        if (cursor == null) {
            cursor = context.getContentResolver().query(
                    DownloadContract.CONTENT_URI,
                    new String[] {
                            "current_bytes",
                            "total_bytes"
                    },
                            "_id=?",
                            new String[] {
                                    downloadId + ""
                            },
                    null);
        }
        if (contentObserver == null) {
            contentObserver = new ProgressContentObserver(downloadId, this);
        }
        cursor.registerContentObserver(contentObserver);
    }

    void unregister() {
        if (cursor != null && contentObserver != null) {
            // Detaches the observer before closing so that no further change callbacks fire.
            cursor.unregisterContentObserver(contentObserver);
            cursor.close();
        }
    }

    private class ProgressContentObserver extends ContentObserver {

        long downloadId;


        public ProgressContentObserver(long downloadId, ProgressObserver observer) {
            // new Handler() binds to the looper of the thread that calls register, so onChange
            // runs there, and that thread must have a looper.
            super(new Handler());
            this.downloadId = downloadId;
        }

        @Override
        public void onChange(boolean selfChange) {
            // Uses the id captured at construction, which is the outer observer's downloadId.
            reportProgress(downloadId);
        }
    }

    /**
     * 下载进度监听
     *
     */
    public interface ProgressListener {
        /**
         * 下载进度回调
         * @param downloadId 当前下载的Id
         * @param progress 当前下载进度百分比
         */
        void onProgress(long downloadId, int progress);
    }

}
