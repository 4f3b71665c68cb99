/*
 * Shows its stored message as a toast through UIUtil; TinkerResultService posts it to the
 * main-thread handler ahead of the delayed kill.
 */
package com.bravirel.app.common.tinker;

import com.bravirel.app.common.utils.UIUtil;

class ToastRunnable implements Runnable {

    final TinkerResultService service;
    final String message;

    ToastRunnable(TinkerResultService service, String message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public void run() {
        UIUtil.INSTANCE.showToast(message);
    }
}
