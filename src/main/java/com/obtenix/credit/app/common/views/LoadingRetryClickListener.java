/*
 * Handles a tap on the reload control by running the reload callback and then hiding the loading
 * view.
 */
package com.obtenix.credit.app.common.views;

import android.view.View;

import com.bravirel.app.common.ui.loading.LoadingLayout;

class LoadingRetryClickListener implements View.OnClickListener {
    final LoadingView loadingView;
    final LoadingLayout.OnReloadListener callback;

    LoadingRetryClickListener(LoadingView loadingView, LoadingLayout.OnReloadListener callback) {
        this.loadingView = loadingView;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // With a null callback the tap does nothing and the view stays. Because hide runs after
        // onReload returns, a show made inside onReload is hidden again.
        if (callback != null) {
            callback.onReload();
            loadingView.hide();
        }
    }
}
