/*
 * An image that spins a full turn each second, endlessly, while loading shows, and returns upright
 * when stopped.
 */
package com.bravirel.app.common.ui.loading;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * LoadingLayout's image: turns while loading.
 */
public class LoadingImageView extends ImageView {

    private ObjectAnimator animator;

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playAnimation() {
        // The animator is built once and reused across plays.
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f).setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
        }
        animator.start();
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        // Cancelling leaves the view at whatever angle it had reached, so it is set upright here,
        // also when it never played.
        setRotation(0f);
    }
}
