/*
 * Passes only the animator's cancel event, with the animator itself, on to callback; every other
 * event is left to ViewAnimator.EmptyAnimatorListener.
 */
package com.bravirel.app.common.animate;

import android.animation.Animator;

class CancelCallbackListener extends ViewAnimator.EmptyAnimatorListener {

    final ViewAnimator.Builder builder;
    final ViewAnimator.AnimatorCallback callback;

    CancelCallbackListener(ViewAnimator.Builder builder, ViewAnimator.AnimatorCallback callback) {
        this.builder = builder;
        this.callback = callback;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        callback.onAnimationEvent(animation);
    }
}
