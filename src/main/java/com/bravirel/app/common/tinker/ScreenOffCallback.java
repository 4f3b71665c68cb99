package com.bravirel.app.common.tinker;

/**
 * Kills the process when the screen turns off, so the patch loads on the next start.
 */
class ScreenOffCallback implements TinkerUtils.IOnScreenOff {

    final TinkerResultService service;

    ScreenOffCallback(TinkerResultService service) {
        this.service = service;
    }

    @Override
    public void onScreenOff() {
        service.killProcessNow();
    }
}
