/*
 * Shows the activity's loading dialog while the observed value is true and dismisses it when it is
 * false.
 */
package com.obtenix.credit.app.login;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

/**
 * 展示/消失「加载中...」
 */
class LoadingObserver implements Observer {
    final LoginActivity activity;

    LoadingObserver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(@Nullable Object loading) {
        // The cast relies on the observed data holding Boolean values.
        showLoading((Boolean) loading);
    }

    public void showLoading(@Nullable Boolean loading) {
        if (loading) {
            activity.showLoadingDialog();
        } else {
            activity.dismissLoadingDialog();
        }
    }
}
