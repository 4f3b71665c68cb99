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
    final DownloadItem val$requestItem;
    final StatusObserver val$task;

    UpgradeDownloadListener(DownloadItem requestItem, StatusObserver task) {
        super();
        this.val$requestItem = requestItem;
        this.val$task = task;
    }

    @Override
    public void onStatusChanged(long downloadId, DownloadItem.DownloadState state) {
        if (downloadId == this.val$requestItem.mdownloadid) {
            File file = new File(this.val$requestItem.getFiledir());
            switch (state) {
                case UNKNOWN:
                case FAILED: {
                    if (file != null) {
                        file.delete();
                        DownloadManager.getInstance(AppContextHolder.context).hasDownload(this.val$requestItem);
                    }

                    this.val$task.getFailureReason();
                    DownloadManager.getInstance(AppContextHolder.context).removeStatusListener(this.val$task);
                    break;
                }
                case PAUSE: {
                    this.val$task.getFailureReason();
                    break;
                }
                case FINISH: {
                    DownloadManager.getInstance(AppContextHolder.context).removeStatusListener(this.val$task);
                    // Launch the system installer for the downloaded package
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    intent.addFlags(268435456);
                    AppContextHolder.context.startActivity(intent);
                    break;
                }
                default:
                    break;
            }

        }

    }
}
