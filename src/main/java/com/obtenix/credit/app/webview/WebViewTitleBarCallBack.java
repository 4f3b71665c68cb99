package com.obtenix.credit.app.webview;

/**
 * Title bar clicks of a WebViewActivity. A WebViewUiCallback set on the activity may take a
 * click first; otherwise back goes back in the page (or finishes when it cannot) and close
 * finishes.
 */
class WebViewTitleBarCallBack implements WebviewTitleBarLayout.OnWebTitleBarCallBack {

    final WebViewActivity activity;

    WebViewTitleBarCallBack(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        if (activity.webViewUiCallback != null && activity.webViewUiCallback.handleBack()) {
            return;
        }
        if (activity.mWebView != null && activity.mWebView.canGoBack()) {
            activity.mWebView.goBack();
        } else {
            activity.finish();
        }
    }

    @Override
    public void onCancelClick() {
        if (activity.webViewUiCallback != null && activity.webViewUiCallback.handleClose()) {
            return;
        }
        activity.finish();
    }
}
