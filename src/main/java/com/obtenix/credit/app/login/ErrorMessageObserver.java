/*
 * Watches the send-code failure value and, for any non-empty message, shows it as a toast and
 * stops the countdown on the activity's login layout.
 */
package com.obtenix.credit.app.login;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bravirel.app.common.utils.UIUtil;

/**
 * 接口请求出错时显示Toast
 */
class ErrorMessageObserver implements Observer {
    final LoginActivity activity;

    ErrorMessageObserver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(@Nullable Object error) {
        showError((String) error);
    }

    public void showError(@Nullable String error) {
        // Null or empty values are ignored, so clearing the value neither toasts nor stops a
        // running countdown.
        if (!TextUtils.isEmpty(error)) {
            UIUtil.INSTANCE.showToast(error);
            activity.loginLayout.setCountDownEnabled(false);
        }
    }
}
