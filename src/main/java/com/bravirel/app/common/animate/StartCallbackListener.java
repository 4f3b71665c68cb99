/*
 * Passes only the animator's start event, with the animator itself, on to callback; every other
 * event is left to ViewAnimator.EmptyAnimatorListener.
 */
package com.bravirel.app.common.animate;

import android.animation.Animator;

class StartCallbackListener extends ViewAnimator.EmptyAnimatorListener {

    final ViewAnimator.Builder builder;
    final ViewAnimator.AnimatorCallback callback;

    StartCallbackListener(ViewAnimator.Builder builder, ViewAnimator.AnimatorCallback callback) {
        this.builder = builder;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        callback.onAnimationEvent(animation);
    }
}
