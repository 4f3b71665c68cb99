package com.galririo.credit.downloads;

import android.net.Uri;

/**
 * Table of downloads behind CONTENT_URI: one row per download, as stored by DownloadContentProvider.
 * The raw status keeps the codes below; DownloadProvider.query maps them to 1/2/4/8/16 with a reason.
 */
public final class DownloadContract {

    public static final String AUTHORITY = "com.obtenix.credit.app.downloads";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/downloads");

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_URI = "uri";
    /** destination file uri */
    public static final String COLUMN_HINT = "hint";
    public static final String COLUMN_MIME_TYPE = "mimetype";
    public static final String COLUMN_TITLE = "title";
    /** request headers as a JSON object */
    public static final String COLUMN_HEADERS = "headers";
    public static final String COLUMN_VISIBILITY = "visibility";
    public static final String COLUMN_PACKAGE = "notificationpackage";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_CURRENT_BYTES = "current_bytes";
    public static final String COLUMN_TOTAL_BYTES = "total_bytes";

    public static final int STATUS_PENDING = 190;
    public static final int STATUS_RUNNING = 192;
    public static final int STATUS_PAUSED = 193;
    public static final int STATUS_SUCCESS = 200;
    /** other codes from 400 on are failures; an HTTP error keeps its response code */
    public static final int STATUS_CANCELED = 490;
    public static final int STATUS_FILE_ERROR = 492;
    public static final int STATUS_NETWORK_ERROR = 495;

    private DownloadContract() {
    }
}
