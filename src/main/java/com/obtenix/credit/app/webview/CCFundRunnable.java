package com.obtenix.credit.app.webview;

/**
 * Runs on the main thread when the page reports through CC_FUND.processHTMLV2 that its flow has
 * ended (state 1 or 2): the page is closed.
 */
class CCFundRunnable implements Runnable {

    final WebViewActivity activity;

    CCFundRunnable(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
