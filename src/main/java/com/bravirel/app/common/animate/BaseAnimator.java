/*
 * Wraps one AnimatorSet that a subclass fills in applyAnimation. prepare first puts the target
 * back to an untransformed state and then applies the subclass's animation; start applies the
 * stored duration and runs the set. Start delay, interpolator and listeners go straight onto the
 * set, but the duration is kept in a field and only reaches the set when start runs.
 */
package com.bravirel.app.common.animate;

import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.Interpolator;

public abstract class BaseAnimator {

    public static final long DEFAULT_DURATION = 1000;

    private long duration = DEFAULT_DURATION;
    private AnimatorSet animatorSet;

    public BaseAnimator() {
        animatorSet = new AnimatorSet();
    }

    //Users can overwrite this method to apply their own animation
    protected abstract void applyAnimation(View view);

    public BaseAnimator prepare(View target) {
        // Default transformations for some animations
        resetView(target);
        // Apply the modified transformations
        applyAnimation(target);
        return this;
    }

    public void play() {
        start();
    }

    public void restart() {
        // Swaps in a clone of the set and starts the clone, so later calls such as cancel or
        // isRunning act on the clone.
        this.animatorSet = this.animatorSet.clone();//支持动画重复播放
        start();
    }

    /**
     * Sets alpha and both scales to 1 and all translations and rotations to 0; pivots are left as
     * they are.
     */
    public void resetView(View target) {
        ViewCompat.setAlpha(target, 1);
        ViewCompat.setScaleX(target, 1);
        ViewCompat.setScaleY(target, 1);
        ViewCompat.setTranslationX(target, 0);
        ViewCompat.setTranslationY(target, 0);
        ViewCompat.setRotation(target, 0);
        ViewCompat.setRotationY(target, 0);
        ViewCompat.setRotationX(target, 0);
    }

    public void start() {
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    /**
     * Only stored here; it takes effect at the next start, play or restart.
     */
    public BaseAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public BaseAnimator setStartDelay(long startDelay) {
        getAnimatorSet().setStartDelay(startDelay);
        return this;
    }

    public long getStartDelay() {
        return animatorSet.getStartDelay();
    }

    public BaseAnimator addListener(AnimatorListener listener) {
        animatorSet.addListener(listener);
        return this;
    }

    public void cancel(){
        animatorSet.cancel();
    }

    public boolean isRunning(){
        return animatorSet.isRunning();
    }

    public boolean isStarted() {
        return animatorSet.isStarted();
    }

    public void removeListener(AnimatorListener listener) {
        animatorSet.removeListener(listener);
    }

    public void clearListeners(){
        animatorSet.removeAllListeners();
    }

    public BaseAnimator setInterpolator(Interpolator interpolator) {
        animatorSet.setInterpolator(interpolator);
        return this;
    }

    public long getDuration() {
        return duration;
    }

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }


}
