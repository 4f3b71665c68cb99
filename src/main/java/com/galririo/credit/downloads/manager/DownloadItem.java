package com.galririo.credit.downloads.manager;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Serializable description of one download. mdownloadid stays -1 until a task id is assigned, and
 * the manager and observers treat -1 as "no task".
 */
public class DownloadItem implements Serializable {

    public long mdownloadid = -1;
    public String murl;
    public String mfileName;
    /**
     * Relative default; DownloadManager takes a relative directory inside the app files dir, and
     * the files dir itself when it is empty.
     */
    public String mfileDir = "galririo";
    public boolean notificationshowed = false;
    public String mimetype = "";
    public String mServerMd5;

    public static final String FILE_DIR = "galririo";


    /**
     * http header params
     */
    public HashMap<String, String> mHeaderParams;

    /**
     * download status
     */
    public enum DownloadState {
        WAITING, //The download hasn't started yet
        DOWNLOADING, //The download has started
        PAUSE, //The download has been paused
        FAILED, //Download exited abnormally
        CANCEL, //Download cancelled
        FINISH, // The download has successfully completed.
        UNKNOWN;

        /**
         * Maps codes 0..5 to states in declaration order; any other value yields UNKNOWN. Provider
         * status codes are mapped separately in StatusObserver.
         */
        public static DownloadState getState( int state){
            switch (state){
                case 0:
                    return WAITING;
                case 1:
                    return DOWNLOADING;
                case 2:
                    return PAUSE;
                case 3:
                    return FAILED;
                case 4:
                    return CANCEL;
                case 5:
                    return FINISH;
            }

            return UNKNOWN;
        }
    };

    public DownloadState mStatus = DownloadState.UNKNOWN;

    /**
     * Visibility constants
     */
    public static final int VISIBILITY_VISIBLE = 0;

    public static final int VISIBILITY_VISIBLE_NOTIFY_COMPLETED = 1;

    public static final int VISIBILITY_HIDDEN = 2;

    /**
     * control notification
     */
    public int mVisibility = VISIBILITY_HIDDEN;


    /**
     * Joined with "/": mfileDir "galririo" and mfileName "a.apk" give "galririo/a.apk".
     */
    public String getFilePath(){return mfileDir + "/" + mfileName;}

}
