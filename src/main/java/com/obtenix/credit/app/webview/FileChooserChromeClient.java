package com.obtenix.credit.app.webview;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome events of a WebViewActivity: the page title goes into the title bar (unless the
 * activity was opened with a title), progress into the progress bar, and the page's file inputs
 * open the image chooser, or the camera when the input asks for capture.
 */
class FileChooserChromeClient extends WebChromeClient {

    final WebViewActivity activity;

    FileChooserChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (TextUtils.isEmpty(activity.mTitle)) {
            activity.mHandler.obtainMessage(WebViewActivity.MSG_CHANGE_TITLE, title).sendToTarget();
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (activity.mProgressBar != null) {
            activity.mProgressBar.setProgress(newProgress);
        }
    }

    /**
     * Android 5.0 and later.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (fileChooserParams != null && fileChooserParams.isCaptureEnabled()) {
            activity.openCameraImplForAndroid5(filePathCallback);
        } else {
            activity.openFileChooserImplForAndroid5(filePathCallback);
        }
        return true;
    }

    /**
     * Before Android 5.0 the WebView calls this one (not part of the public API, so no @Override).
     */
    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
        if (!TextUtils.isEmpty(capture)) {
            activity.openCameraImpl(filePathCallback);
        } else {
            activity.openImageChooserActivity(filePathCallback);
        }
    }
}
