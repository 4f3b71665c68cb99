package com.obtenix.credit.app.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Page events of a WebViewActivity: the progress bar shows while a page loads, the close image
 * follows the page history, and url loading goes through shouldWebViewOverrideUrlLoading.
 */
class ActivityWebViewClient extends WebViewClient {

    final WebViewActivity activity;

    ActivityWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return activity.shouldWebViewOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.currentUrl = url;
        if (activity.mProgressBar != null) {
            activity.mProgressBar.setVisibility(View.VISIBLE);
        }
        activity.onWebViewPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (activity.mProgressBar != null) {
            activity.mProgressBar.setVisibility(View.GONE);
        }
        activity.updateCancelBtnState();
        activity.onWebViewPageFinished(view, url);
    }
}
