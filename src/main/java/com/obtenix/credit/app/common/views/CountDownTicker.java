/*
 * Runs one one-second step of CountDownView's countdown, posted by scheduleTick and working
 * directly on the view's fields.
 */
package com.obtenix.credit.app.common.views;

class CountDownTicker implements Runnable {
    final CountDownView countDownView;

    CountDownTicker(CountDownView countDownView) {
        this.countDownView = countDownView;
    }

    @Override
    public void run() {
        // The end check comes first, so stop(), which only zeroes remainingSeconds, ends the count
        // here without rescheduling.
        if (countDownView.remainingSeconds <= 0) {
            countDownView.running = false;
            countDownView.animatedWidth = countDownView.width;
            if (countDownView.keepIdleText) {
                countDownView.keepIdleText = false;
                countDownView.currentText = countDownView.idleText;
            } else {
                // For example, a width of 90 px gives 90 * 26 / 30 = 78 px behind the restart
                // text.
                countDownView.animatedWidth = countDownView.width * 26 / 30;
                countDownView.currentText = countDownView.againText;
            }
            countDownView.invalidate();
            return;
        }
        if (!countDownView.running) return;

        countDownView.remainingSeconds--;
        countDownView.currentText = "" + countDownView.remainingSeconds;
        countDownView.invalidate();
        countDownView.scheduleTick();
    }
}
