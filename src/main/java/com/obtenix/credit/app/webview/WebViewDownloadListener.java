package com.obtenix.credit.app.webview;

import android.webkit.DownloadListener;

/**
 * Downloads started in a page are handed to the browser.
 */
class WebViewDownloadListener implements DownloadListener {

    final WebViewActivity activity;

    WebViewDownloadListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        activity.downloadByBrowser(url);
    }
}
