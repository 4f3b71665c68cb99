package com.bravirel.app.common.animate;

import android.animation.Animator;

/**
 * Restarts the animator each time it ends, repeatCount more times, or without end for
 * REPEAT_INFINITE. A cancel stops the repeats.
 */
class RepeatRestartListener extends ViewAnimator.EmptyAnimatorListener {

    final ViewAnimator viewAnimator;
    private boolean canceled;

    RepeatRestartListener(ViewAnimator viewAnimator) {
        this.viewAnimator = viewAnimator;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        canceled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (canceled || !viewAnimator.repeatEnabled) {
            return;
        }
        if (viewAnimator.repeatCount == ViewAnimator.REPEAT_INFINITE) {
            viewAnimator.animator.restart();
        } else if (viewAnimator.repeatCount > 0) {
            viewAnimator.repeatCount--;
            viewAnimator.animator.restart();
        }
    }
}
