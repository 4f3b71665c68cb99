/*
 * Feeds each frame of the width animator into CountDownView.animatedWidth and requests a redraw.
 */
package com.obtenix.credit.app.common.views;

import android.animation.ValueAnimator;

//animator update listener;
class CountDownAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final CountDownView countDownView;

    CountDownAnimatorListener(CountDownView countDownView) {
        this.countDownView = countDownView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator is built with ofFloat, so the value is a Float; the int cast truncates it.
        float width = (Float) animation.getAnimatedValue();
        countDownView.animatedWidth = (int) width;
        countDownView.invalidate();
    }
}
