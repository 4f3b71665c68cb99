/*
 * Runs the app upgrade flow. checkUpgrade sends an upgrade query with no parameters and passes the
 * returned AppUpgradeInfo to the caller's callback; a failed query shows a toast instead.
 * downloadApk queues the package into an upgrade cache directory under the URL's last path
 * segment. It then registers a StatusObserver whose UpgradeDownloadListener installs the file on
 * completion or cleans up on failure.
 */
package com.obtenix.credit.app.upgrade;

import android.support.annotation.NonNull;

import com.obtenix.credit.app.callback.ApiService;
import com.obtenix.credit.app.callback.Callback2;
import com.galririo.credit.downloads.manager.DownloadItem;
import com.galririo.credit.downloads.manager.DownloadManager;
import com.galririo.credit.downloads.manager.StatusObserver;
import com.bravirel.android.support.libsdk.http.HttpClientProvider;
import com.bravirel.android.support.libsdk.http.JtBaseSingleObserver;
import com.bravirel.android.support.libsdk.http.exceptions.JtException;
import com.bravirel.app.common.base.AppContextHolder;
import com.bravirel.app.common.domain.AppUpgradeInfo;
import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.app.common.utils.UIUtil;

import java.util.HashMap;

public class UpgradeUtil {
    public static void checkUpgrade(Callback2<AppUpgradeInfo> callback) {
        // The map stays empty, so the query carries no parameters.
        HashMap<String, String> map = new HashMap<>(1);
        HttpClientProvider.create(ApiService.class).checkUpgrade(map).subscribe(new UpgradeInfoObserver(callback));
    }

    public static void downloadApk(String url, String md5) {
        DownloadItem requestItem = new DownloadItem();
        requestItem.murl = url;
        requestItem.mServerMd5 = md5;
        // For a url ending in /files/app.apk the name is app.apk; a url with no slash gives
        // lastIndexOf -1, so the whole url becomes the name.
        String filename = url.substring(url.lastIndexOf("/") + 1, url.length());
        requestItem.mfileDir = CommonUtil.getOwnCacheDirectory("/galririo/upgrade", true).getPath();
        requestItem.mfileName = filename;
        requestItem.mdownloadid = DownloadManager.getInstance(AppContextHolder.context).startDownload(requestItem);
        // An id of -1 means the manager did not start the download, so no observer is created or
        // registered.
        if (requestItem.mdownloadid == -1) {
            return;
        }

        StatusObserver task = new StatusObserver(AppContextHolder.context, requestItem);
        // The listener gets its own observer so it can unregister it later, which is why the
        // observer is built before the listener.
        task.setListener(new UpgradeDownloadListener(requestItem, task));
        DownloadManager.getInstance(AppContextHolder.context).addStatusListener(task);
    }

    /**
     * Converts the single upgrade response into a callback call. Errors only produce a toast, so
     * the callback is never called on failure.
     */
    static final class UpgradeInfoObserver extends JtBaseSingleObserver {
        final Callback2 callback;

        UpgradeInfoObserver(Callback2 callback) {
            super();
            this.callback = callback;
        }

        @Override
        public void onSuccess(Object value) {
            // The untyped response is cast to AppUpgradeInfo; any other type would throw
            // ClassCastException here.
            notifyUpgrade((AppUpgradeInfo) value);
        }

        public void notifyUpgrade(AppUpgradeInfo info) {
            this.callback.onResult(info);
        }

        @Override
        public void onError(@NonNull JtException e) {
            UIUtil.INSTANCE.showToast(e.msg);
        }
    }
}
