/*
 * Handles status changes for one upgrade package download. Events for other download ids are
 * ignored. On an unknown or failed state it deletes the file, removes the download and unregisters
 * the observer. On completion it unregisters the observer and hands the file to the system package
 * installer. UpgradeUtil creates it only after startDownload has returned a valid id, so
 * mdownloadid is already set when events arrive.
 */
package com.obtenix.credit.app.upgrade;

import android.content.Intent;
import android.net.Uri;

import com.galririo.credit.downloads.manager.DownloadItem;
import com.galririo.credit.downloads.manager.DownloadManager;
import com.galririo.credit.downloads.manager.StatusObserver;
import com.galririo.credit.downloads.manager.StatusObserver.StatusListener;
import com.bravirel.app.common.base.AppContextHolder;

import java.io.File;

final class UpgradeDownloadListener implements StatusListener {
    final DownloadItem requestItem;
    final StatusObserver task;

    UpgradeDownloadListener(DownloadItem requestItem, StatusObserver task) {
        super();
        this.requestItem = requestItem;
        this.task = task;
    }

    @Override
    public void onStatusChanged(long downloadId, DownloadItem.DownloadState state) {
        // Only the id that startDownload assigned to this item is acted on; events for any other
        // download fall through untouched.
        if (downloadId == this.requestItem.mdownloadid) {
            File file = new File(this.requestItem.getFilePath());
            switch (state) {
                case UNKNOWN:
                case FAILED: {
                    if (file != null) {
                        file.delete();
                        DownloadManager.getInstance(AppContextHolder.context).removeDownload(this.requestItem);
                    }

                    this.task.getFailureReason();
                    DownloadManager.getInstance(AppContextHolder.context).removeStatusListener(this.task);
                    break;
                }
                // A pause leaves the file, the download entry and the observer registration in
                // place, so later events still reach this listener.
                case PAUSE: {
                    this.task.getFailureReason();
                    break;
                }
                case FINISH: {
                    // The observer is unregistered before the installer starts, since the finished
                    // download needs no further tracking.
                    DownloadManager.getInstance(AppContextHolder.context).removeStatusListener(this.task);
                    // Launch the system installer for the downloaded package
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    // NEW_TASK is needed because startActivity is called on a context that may not
                    // be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContextHolder.context.startActivity(intent);
                    break;
                }
                default:
                    break;
            }

        }

    }
}
