/*
 * Passes only the animator's repeat event, with the animator itself, on to callback; every other
 * event is left to ViewAnimator.EmptyAnimatorListener.
 */
package com.bravirel.app.common.animate;

import android.animation.Animator;

class RepeatCallbackListener extends ViewAnimator.EmptyAnimatorListener {

    final ViewAnimator.Builder builder;
    final ViewAnimator.AnimatorCallback callback;

    RepeatCallbackListener(ViewAnimator.Builder builder, ViewAnimator.AnimatorCallback callback) {
        this.builder = builder;
        this.callback = callback;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        callback.onAnimationEvent(animation);
    }
}
