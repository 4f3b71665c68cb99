/*
 * Gives callers access to the download table. enqueue turns a DownloadRequest into a new pending
 * row tagged with this package, and remove, cancel and pause change rows chosen by id through a
 * selection built by idSelection and idArgs. query reads the raw rows and rewrites each stored
 * status code as a public status bit plus a reason. DownloadTask then works through the pending
 * rows, and because it writes only while a row keeps the status it expects, a change made here
 * wins at its next write.
 */
package com.galririo.credit.downloads;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.galririo.credit.downloads.manager.DownloadItem;
import com.galririo.credit.downloads.manager.DownloadManager;

import org.json.JSONObject;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Client side of the download table: adds, changes and reads rows through the ContentResolver.
 */
public class DownloadProvider {

    private final ContentResolver resolver;
    private final String packageName;

    public DownloadProvider(ContentResolver resolver, String packageName) {
        this.resolver = resolver;
        this.packageName = packageName;
    }

    /**
     * @return the id of the new row
     */
    public long enqueue(DownloadRequest request) {
        // toContentValues always sets status pending, 0 bytes and total -1; enqueue adds only the
        // package column.
        ContentValues values = request.toContentValues();
        values.put(DownloadContract.COLUMN_PACKAGE, packageName);
        Uri row = resolver.insert(DownloadContract.CONTENT_URI, values);
        return ContentUris.parseId(row);
    }

    /**
     * Deletes the rows and their destination files.
     *
     * @return number of rows removed
     */
    public int remove(long... ids) {
        // The destination files are read first, because the hint column can no longer be read once
        // the rows are deleted.
        Cursor cursor = resolver.query(DownloadContract.CONTENT_URI, new String[]{DownloadContract.COLUMN_HINT},
                idSelection(ids), idArgs(ids), null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String hint = cursor.getString(0);
                    if (hint != null) {
                        // Only the path of the hint file uri is used; File.delete reports failure
                        // by returning false, so a missing file does not stop the row delete
                        // below.
                        new File(Uri.parse(hint).getPath()).delete();
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return resolver.delete(DownloadContract.CONTENT_URI, idSelection(ids), idArgs(ids));
    }

    public int cancel(long... ids) {
        ContentValues values = new ContentValues();
        // Matches on id alone, so a row in any status, finished ones included, becomes cancelled;
        // a running DownloadTask then fails its next guarded update and stops.
        values.put(DownloadContract.COLUMN_STATUS, DownloadContract.STATUS_CANCELED);
        return resolver.update(DownloadContract.CONTENT_URI, values, idSelection(ids), idArgs(ids));
    }

    /**
     * Pauses rows that are pending or running.
     */
    public int pause(long... ids) {
        ContentValues values = new ContentValues();
        values.put(DownloadContract.COLUMN_STATUS, DownloadContract.STATUS_PAUSED);
        // Arguments are the ids followed by the two status codes, in placeholder order; for ids 5
        // and 7 this gives "5","7","190","192" for _id IN (?,?) AND status IN (?,?).
        String[] args = Arrays.copyOf(idArgs(ids), ids.length + 2);
        args[ids.length] = String.valueOf(DownloadContract.STATUS_PENDING);
        args[ids.length + 1] = String.valueOf(DownloadContract.STATUS_RUNNING);
        // Rows that are already paused, finished or failed are not matched, so the count covers
        // only rows that actually changed.
        return resolver.update(DownloadContract.CONTENT_URI, values,
                idSelection(ids) + " AND " + DownloadContract.COLUMN_STATUS + " IN (?,?)", args);
    }

    /**
     * @return rows with columns _id, status (1 pending, 2 running, 4 paused, 8 successful, 16 failed),
     * reason (a DownloadManager.ERROR_* code, 0 when none), total_size and bytes_so_far
     */
    public Cursor query(DownloadQuery query) {
        // With no id filter every row is read. The column order here fixes the indexes 0 to 3 read
        // below.
        Cursor raw = resolver.query(DownloadContract.CONTENT_URI, new String[]{DownloadContract.COLUMN_ID,
                        DownloadContract.COLUMN_STATUS, DownloadContract.COLUMN_TOTAL_BYTES,
                        DownloadContract.COLUMN_CURRENT_BYTES},
                query.ids == null ? null : idSelection(query.ids),
                query.ids == null ? null : idArgs(query.ids), null);
        if (raw == null) {
            return null;
        }
        // The rows are copied into memory so the raw cursor can be closed before returning; this
        // cursor gets no notification uri.
        MatrixCursor result = new MatrixCursor(new String[]{"_id", "status", "reason", "total_size", "bytes_so_far"});
        try {
            while (raw.moveToNext()) {
                int status = raw.getInt(1);
                result.addRow(new Object[]{raw.getLong(0), publicStatus(status), reason(status),
                        raw.getLong(2), raw.getLong(3)});
            }
        } finally {
            raw.close();
        }
        return result;
    }

    /**
     * 190 gives 1, 192 gives 2, 193 gives 4 and 200 gives 8; every other code, including 490, 492,
     * 495 and an HTTP code such as 404, gives 16.
     */
    private static int publicStatus(int status) {
        switch (status) {
            case DownloadContract.STATUS_PENDING:
                return 1;
            case DownloadContract.STATUS_RUNNING:
                return 2;
            case DownloadContract.STATUS_PAUSED:
                return 4;
            case DownloadContract.STATUS_SUCCESS:
                return 8;
            default:
                return 16;
        }
    }

    /**
     * Only paused and failed rows get a nonzero reason. 404 is not a named case, so the range test
     * gives ERROR_FAILED, while 301 falls outside 400 to 599 and gives ERROR_UNKNOWN.
     */
    private static int reason(int status) {
        switch (status) {
            case DownloadContract.STATUS_PENDING:
            case DownloadContract.STATUS_RUNNING:
            case DownloadContract.STATUS_SUCCESS:
                return 0;
            case DownloadContract.STATUS_PAUSED:
                return DownloadManager.ERROR_PAUSED;
            case DownloadContract.STATUS_CANCELED:
                return DownloadManager.ERROR_CANCELLED;
            case DownloadContract.STATUS_FILE_ERROR:
                return DownloadManager.ERROR_STORAGE;
            case DownloadContract.STATUS_NETWORK_ERROR:
                return DownloadManager.ERROR_NETWORK;
            default:
                return status >= 400 && status < 600 ? DownloadManager.ERROR_FAILED : DownloadManager.ERROR_UNKNOWN;
        }
    }

    private static String idSelection(long[] ids) {
        // One placeholder per id; for example three ids give "_id IN (?,?,?)".
        return DownloadContract.COLUMN_ID + " IN (" + TextUtils.join(",", Collections.nCopies(ids.length, "?")) + ")";
    }

    private static String[] idArgs(long[] ids) {
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            args[i] = String.valueOf(ids[i]);
        }
        return args;
    }

    /**
     * One download to enqueue: source uri, destination file uri, headers and notification settings.
     */
    public static class DownloadRequest {
        private final Uri uri;
        private Uri destinationUri;
        private CharSequence title;
        private String mimeType;
        /**
         * Hidden by default, and DownloadTask posts notifications only for rows that are not
         * hidden.
         */
        private int visibility = DownloadItem.VISIBILITY_HIDDEN;
        /**
         * Written to the headers column as one JSON object; adding the same header twice keeps the
         * last value.
         */
        private final Map<String, String> headers = new HashMap<String, String>();

        public DownloadRequest(Uri uri) {
            this.uri = uri;
        }

        public DownloadRequest setDestinationUri(Uri uri) {
            this.destinationUri = uri;
            return this;
        }

        public DownloadRequest addRequestHeader(String header, String value) {
            headers.put(header, value);
            return this;
        }

        public DownloadRequest setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public DownloadRequest setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        /**
         * 0 visible while running, 1 visible and after completion, 2 hidden (as DownloadItem's VISIBILITY_*).
         */
        public DownloadRequest setNotificationVisibility(int visibility) {
            this.visibility = visibility;
            return this;
        }

        public DownloadRequest setShowRunningNotification(boolean show) {
            // DownloadTask only tells hidden from not hidden, so this and
            // setNotificationVisibility(1) show the same notifications.
            return setNotificationVisibility(show ? DownloadItem.VISIBILITY_VISIBLE : DownloadItem.VISIBILITY_HIDDEN);
        }

        ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put(DownloadContract.COLUMN_URI, uri.toString());
            values.put(DownloadContract.COLUMN_HINT, destinationUri == null ? null : destinationUri.toString());
            values.put(DownloadContract.COLUMN_TITLE, title == null ? null : title.toString());
            values.put(DownloadContract.COLUMN_MIME_TYPE, mimeType);
            values.put(DownloadContract.COLUMN_HEADERS, new JSONObject(headers).toString());
            values.put(DownloadContract.COLUMN_VISIBILITY, visibility);
            // The start state every enqueued row gets: pending, no bytes, and a total of -1 while
            // the size is unknown.
            values.put(DownloadContract.COLUMN_STATUS, DownloadContract.STATUS_PENDING);
            values.put(DownloadContract.COLUMN_CURRENT_BYTES, 0);
            values.put(DownloadContract.COLUMN_TOTAL_BYTES, -1);
            return values;
        }
    }

    /**
     * Selects the rows query() returns; all rows when no filter is set.
     */
    public static class DownloadQuery {
        /**
         * Null means no filter, so query reads every row.
         */
        private long[] ids;

        public DownloadQuery setFilterById(long... ids) {
            this.ids = ids;
            return this;
        }
    }
}
