/*
 * Watches one download's status and reports it to a StatusListener as a
 * DownloadItem.DownloadState. register opens a cursor on the item's row and attaches a content
 * observer. On each change, queryStatus re-reads the row through DownloadProvider and maps the
 * numeric status to a state. MD5 checks against the item's mServerMd5 can override that state: a
 * finished file that does not match becomes FAILED with ERROR_MD5_MISMATCH. The last pause or
 * failure reason is kept for getFailureReason.
 */
package com.galririo.credit.downloads.manager;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.galririo.credit.downloads.DownloadContract;
import com.galririo.credit.downloads.DownloadProvider;
import com.galririo.credit.downloads.DownloadProvider.DownloadQuery;
import com.galririo.credit.downloads.checksum.Md5Checksum;

import java.io.File;

public class StatusObserver {

    Context context;
    Cursor cursor;
    DownloadItem item;
    StatusListener listener;
    StatusContentObserver contentObserver;
    /**
     * Stays -1 until a paused or failed status is read, and then holds the last reason seen; later
     * statuses do not reset it.
     */
    int failureReason = -1;

    public StatusObserver(Context context, DownloadItem item) {
        this.item = item;
        this.context = context.getApplicationContext();
    }


    public void register() {
        // An item whose id is -1 is never watched, so the id must be assigned before registering.
        if (item == null || item.mdownloadid == -1) {
            return;
        }
        if (cursor == null) {
            cursor = context.getContentResolver().query(
                    DownloadContract.CONTENT_URI,
                    new String[] {
                            "status"
                    },
                            "_id=?",
                            new String[] {
                                    item.mdownloadid + ""
                            },
                    null);
        }

        if (contentObserver == null) {
            contentObserver = new StatusContentObserver();
        }
        cursor.registerContentObserver(contentObserver);
    }

    public void unregister() {
        if (cursor != null && contentObserver != null) {
            cursor.unregisterContentObserver(contentObserver);
            cursor.close();
        }
    }


    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    private class StatusContentObserver extends ContentObserver {

        public StatusContentObserver() {
            // Bound to the registering thread's looper, where onChange, and with it any MD5
            // computation, runs.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            // Reads the item field at notification time, so later changes to its fields, such as
            // mServerMd5, are seen.
            queryStatus(item);
        }
    }

    private void queryStatus(DownloadItem item) {
        if (item == null || item.mdownloadid == -1) {
            return;
        }

        DownloadQuery query = new DownloadQuery();
        query.setFilterById(item.mdownloadid);
        Cursor cursor = null;
        // A new provider for each notification; the cursor it returns is closed in the finally
        // block.
        DownloadProvider provider = new DownloadProvider(context.getContentResolver(), context.getPackageName());
        cursor = provider.query(query);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int status = -1;
                int column = cursor.getColumnIndex("status");
                // Status stays -1 if the column is not found, and then no callback is made.
                if (column > 0) {
                    status = cursor.getInt(column);
                }
                DownloadItem.DownloadState downState = DownloadItem.DownloadState.UNKNOWN;
                // Codes 1, 2, 4, 8 and 16 map to WAITING, DOWNLOADING, PAUSE, FINISH and FAILED;
                // any other value is logged and reported as UNKNOWN. This numbering differs from
                // the 0 to 5 numbering in DownloadState.getState.
                switch (status) {
                    case 1:
                        downState = DownloadItem.DownloadState.WAITING;
                        Log.d(DownloadManager.TAG,"Download" + item.murl + "status is WAITING");
                        break;
                    case 2:
                        downState = DownloadItem.DownloadState.DOWNLOADING;
                        Log.d(DownloadManager.TAG,"Download" + item.murl + "status is DOWNLOADING");
                        break;
                    case 4:
                        downState = DownloadItem.DownloadState.PAUSE;
                        column = cursor.getColumnIndex("reason");
                        // The reason is read only when its column exists; index 0 is accepted.
                        if(column>-1){
                            failureReason = cursor.getInt(column);
                        }
                        Log.d(DownloadManager.TAG,"Download" + item.murl + "status is pause and code " + failureReason);
                        break;
                    case 16:
                        downState = DownloadItem.DownloadState.FAILED;
                        column = cursor.getColumnIndex("reason");
                        if(column>-1){
                            failureReason = cursor.getInt(column);
                            // A failure with ERROR_FILE_MISSING becomes FINISH when the file at
                            // getFilePath() matches mServerMd5; without a server MD5 it stays
                            // FAILED.
                            if(failureReason == DownloadManager.ERROR_FILE_MISSING){
                                File file= new File(item.getFilePath());
                                if(!TextUtils.isEmpty(item.mServerMd5) && file!=null ) {
                                    // computeMd5 returns null for a missing file or a read error,
                                    // and null never equals a non-empty mServerMd5, so the state
                                    // then stays FAILED.
                                    String localmd5 = Md5Checksum.computeMd5(file);
                                    if (TextUtils.equals(localmd5, item.mServerMd5)){
                                        downState = DownloadItem.DownloadState.FINISH;
                                    }
                                }
                            }
                        }
                        Log.d(DownloadManager.TAG,"Download" + item.murl + downState);
                        break;
                    case 8:
                        downState = DownloadItem.DownloadState.FINISH;
                        Log.d(DownloadManager.TAG,"Download" + item.murl+ "status is FINISH");
                        // Checked only when mServerMd5 is set; otherwise FINISH is reported
                        // without verification.
                        if(!TextUtils.isEmpty(item.mServerMd5)) {
                            String localmd5 = Md5Checksum.computeMd5(new File(item.getFilePath()));
                            // TextUtils.equals is case-sensitive, so the server hash must be
                            // lowercase hex to match the output of computeMd5.
                            if (!TextUtils.equals(localmd5, item.mServerMd5)){
                                downState = DownloadItem.DownloadState.FAILED;
                                // Replaces any earlier reason so that getFailureReason shows that
                                // the file failed the hash check.
                                failureReason = DownloadManager.ERROR_MD5_MISMATCH;
                                Log.d(DownloadManager.TAG,"Download" + item.murl+ "status is FINISH but md5 is error");
                            }
                        }
                        break;
                    default:
                        Log.d(DownloadManager.TAG,"Download" + item.murl+ "status code" +status);
                        break;
                }

                // Every status read from the row is reported, including unrecognized codes, which
                // arrive as UNKNOWN.
                if (status != -1) {
                    if (listener != null && item != null) {
                        listener.onStatusChanged(item.mdownloadid, downState);
                    }
                }
            }
        } catch (Exception e) {
            // An exception during the query or the MD5 work is reported as UNKNOWN instead of
            // propagating into the handler.
            if (listener != null && item != null && item.mdownloadid != -1) {
                listener.onStatusChanged(item.mdownloadid, DownloadItem.DownloadState.UNKNOWN);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    /**
     * Meaningful after a PAUSE or FAILED callback; it returns -1 if no reason has been read yet.
     */
    public int getFailureReason() {
        return failureReason;
    }


    /**
     * 下载状态监听
     *
     */
    public interface StatusListener {
        /**
         * Called on the registering thread's looper for each change whose status column could be
         * read.
         */
        void onStatusChanged(long downloadId, DownloadItem.DownloadState state);
    }

}
