/*
 * Calls CommonUtil.exit over and over with no break out of the loop, sleeping
 * TinkerResultService.loopIntervalMillis between calls. An interrupt during the sleep is printed
 * and the loop goes on.
 */
package com.bravirel.app.common.tinker;

import com.bravirel.app.common.utils.CommonUtil;

class ExitLoopRunnable implements Runnable {

    final TinkerResultService service;

    ExitLoopRunnable(TinkerResultService service) {
        this.service = service;
    }

    @Override
    public void run() {
        while (true) {
            CommonUtil.exit();
            try {
                Thread.sleep(TinkerResultService.loopIntervalMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
