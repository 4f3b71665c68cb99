/*
 * Stores downloads in a single SQLite table in downloads.db. Each query, insert, update and delete
 * goes straight to the database with the caller's selection, and the uri argument is not used to
 * pick rows. Each write that adds or changes at least one row notifies observers of CONTENT_URI.
 * Each cursor it returns is registered on that URI, so cursors held by DownloadProvider or
 * DownloadService see writes made by DownloadTask and the other way round.
 */
package com.galririo.credit.downloads;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stores one row per download (see DownloadContract) in SQLite and notifies observers of
 * CONTENT_URI on every change. Access is guarded in the manifest by the ManifestPermissions
 * download permissions.
 */
public class DownloadContentProvider extends ContentProvider {

    private static final String TABLE = "downloads";

    /**
     * Set in onCreate; the helper opens the database on the first getReadableDatabase or
     * getWritableDatabase call, not here.
     */
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Schema version 1; AUTOINCREMENT keeps SQLite from giving the id of a deleted row
                // to a later insert.
                db.execSQL("CREATE TABLE " + TABLE + " ("
                        + DownloadContract.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + DownloadContract.COLUMN_URI + " TEXT, "
                        + DownloadContract.COLUMN_HINT + " TEXT, "
                        + DownloadContract.COLUMN_MIME_TYPE + " TEXT, "
                        + DownloadContract.COLUMN_TITLE + " TEXT, "
                        + DownloadContract.COLUMN_HEADERS + " TEXT, "
                        + DownloadContract.COLUMN_VISIBILITY + " INTEGER, "
                        + DownloadContract.COLUMN_PACKAGE + " TEXT, "
                        + DownloadContract.COLUMN_STATUS + " INTEGER, "
                        + DownloadContract.COLUMN_CURRENT_BYTES + " INTEGER, "
                        + DownloadContract.COLUMN_TOTAL_BYTES + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null,
                sortOrder);
        // Registered on the whole table URI rather than the given uri, so any notifyChange below
        // refreshes this cursor whatever rows it holds.
        cursor.setNotificationUri(getContext().getContentResolver(), DownloadContract.CONTENT_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        // SQLiteDatabase.insert returns -1 when the insert fails; then no observer is notified and
        // null comes back instead of a row uri.
        if (id == -1) {
            return null;
        }
        notifyChange();
        return ContentUris.withAppendedId(DownloadContract.CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        // Notifies only when rows really changed, so a guarded status update that matched nothing
        // does not wake observers.
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    private void notifyChange() {
        Context context = getContext();
        context.getContentResolver().notifyChange(DownloadContract.CONTENT_URI, null);
    }
}
