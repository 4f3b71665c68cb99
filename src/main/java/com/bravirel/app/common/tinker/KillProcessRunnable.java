/*
 * When run, kills the current process through the service's killProcessNow; TinkerResultService
 * posts it with a one-second delay.
 */
package com.bravirel.app.common.tinker;

class KillProcessRunnable implements Runnable {

    final TinkerResultService service;

    KillProcessRunnable(TinkerResultService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.killProcessNow();
    }
}
