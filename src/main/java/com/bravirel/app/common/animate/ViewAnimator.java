/*
 * Builds and starts an animation on a view from a fluent Builder. of() picks the BaseAnimator, the
 * setters record duration, delay, interpolator, pivots, repeat count and listeners, and into(view)
 * copies them into a ViewAnimator. Its configure prepares the animator on the view, sets the
 * pivot, passes on the timing, attaches the listeners and plays it. The caller gets back a
 * Controller that can query or cancel the running animator and reset the view.
 */
package com.bravirel.app.common.animate;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {

    private static final long DEFAULT_DURATION = 1000L;
    private static final long DEFAULT_DELAY = 0L;
    /**
     * This sentinel marks a pivot that was never set; configure checks for it.
     */
    public static final float UNSET_VALUE = Float.MAX_VALUE;

    public static final int REPEAT_INFINITE = -1;

    //motion settings,such as alpha,rotationX,x...etc
    BaseAnimator animator;

    private long duration;
    private long startDelay;
    boolean repeatEnabled;
    long repeatCount;

    private Interpolator interpolator;
    private float pivotX;
    private float pivotY;

    private List<AnimatorListener> listeners;

    private View target;//animation target

    public static Builder of(Animates animates) {
        return new Builder(animates);
    }

    public static Builder of(BaseAnimator animator) {
        return new Builder(animator);
    }

    private ViewAnimator(Builder builder) {
        this.animator = builder.animator;

        this.duration = builder.duration;
        this.startDelay = builder.startDelay;
        this.repeatEnabled = builder.repeatEnabled;
        this.repeatCount = builder.repeatCount;
        this.interpolator = builder.interpolator;
        this.pivotX = builder.pivotX;
        this.pivotY = builder.pivotY;
        // The builder's listener list is shared, not copied.
        this.listeners = builder.listeners;
        this.target = builder.target;
    }

    /**
     * prepare resets the view and builds the animation before the pivot and timing are set, then
     * listeners are attached and the set is played. An unset pivot uses the middle of the measured
     * size, e.g. width 200 gives pivotX 100; a view not yet measured reports 0 and gets pivot 0.
     */
    private BaseAnimator configure() {
        animator.prepare(target);
        if (this.pivotX == UNSET_VALUE) {
            ViewCompat.setPivotX(target, target.getMeasuredWidth() / 2f);
        } else {
            target.setPivotX(pivotX);
        }
        if (this.pivotY == UNSET_VALUE) {
            ViewCompat.setPivotY(target, target.getMeasuredHeight() / 2f);
        } else {
            target.setPivotY(pivotY);
        }
        animator.setDuration(this.duration)
                .setInterpolator(this.interpolator)
                .setStartDelay(this.startDelay);

        // Every configure adds these listeners to the same BaseAnimator, so calling into twice on
        // one builder attaches each listener twice.
        if (listeners.size() > 0) {
            for (AnimatorListener listener : listeners) {
                animator.addListener(listener);
            }
        }

        if (repeatEnabled) {
            animator.addListener(new RepeatRestartListener(this));
        }
        animator.play();
        return animator;
    }

    public static final class Controller {
        private View target;
        private BaseAnimator animator;

        private Controller(BaseAnimator animator, View target) {
            this.target = target;
            this.animator = animator;
        }

        public boolean isStarted() {
            return animator.isStarted();
        }

        public boolean isRunning() {
            return animator.isRunning();
        }

        public void cancel() {
            cancel(true);
        }

        /**
         * Cancels the set first, then, when asked, returns the target's alpha, scale, translation
         * and rotation to their neutral values.
         */
        public void cancel(boolean resetView) {
            animator.cancel();
            if (resetView) {
                animator.resetView(target);
            }
        }
    }

    public static final class Builder {

        private BaseAnimator animator;
        private Interpolator interpolator;
        private long duration = DEFAULT_DURATION;
        private long startDelay = DEFAULT_DELAY;
        private List<AnimatorListener> listeners = new ArrayList<AnimatorListener>();
        private boolean repeatEnabled = false;
        private long repeatCount = 0;
        private float pivotX = UNSET_VALUE;//means not set
        private float pivotY = UNSET_VALUE;
        private View target;

        /**
         * Fetches the animator from the Animates value once, here, so every into call on this
         * builder uses that same instance.
         */
        private Builder(Animates animates) {
            this.animator = animates.getAnimator();
        }

        private Builder(BaseAnimator baseAnimator) {
            this.animator = baseAnimator;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setStartDelay(long startDelay) {
            this.startDelay = startDelay;
            return this;
        }

        public Builder setInterpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public Builder setPivot(float x, float y) {
            this.pivotX = x;
            this.pivotY = y;
            return this;
        }

        public Builder setPivotX(float pivotX) {
            this.pivotX = pivotX;
            return this;
        }

        public Builder setPivotY(float pivotY) {
            this.pivotY = pivotY;
            return this;
        }

        /**
         * Rejects anything below -1 with a RuntimeException. 0 turns repeating off; any other
         * value turns it on and is kept as the count, e.g. 3 stores 3 and -1 stores
         * REPEAT_INFINITE.
         */
        public Builder setRepeat(int repeat) {
            if (repeat < REPEAT_INFINITE) {
                throw new RuntimeException("Can not be less than -1, -1 is infinite loop");
            }
            this.repeatEnabled = repeat != 0;
            this.repeatCount = repeat;
            return this;
        }

        public Builder addListener(AnimatorListener listener) {
            listeners.add(listener);
            return this;
        }

        /**
         * Each callback is wrapped in its own listener that holds this builder; all go into the
         * same list as addListener, in call order.
         */
        public Builder addStartCallback(AnimatorCallback callback) {
            listeners.add(new StartCallbackListener(this, callback));
            return this;
        }

        public Builder addEndCallback(AnimatorCallback callback) {
            listeners.add(new EndCallbackListener(this, callback));
            return this;
        }

        public Builder addRepeatCallback(AnimatorCallback callback) {
            listeners.add(new RepeatCallbackListener(this, callback));
            return this;
        }

        public Builder addCancelCallback(AnimatorCallback callback) {
            listeners.add(new CancelCallbackListener(this, callback));
            return this;
        }

        public ViewAnimator.Controller into(View target) {
            // The target must be stored before the ViewAnimator constructor runs, since that
            // constructor copies it from the builder; each call builds and starts a new run.
            this.target = target;
            return new Controller(new ViewAnimator(this).configure(), target);
        }
    }

    /**
     * One method that receives the Animator that raised the event.
     */
    public interface AnimatorCallback {
        void onAnimationEvent(Animator animation);
    }

    /**
     * Implements all four callbacks with empty bodies, so an extending class overrides only the
     * events it needs.
     */
    static class EmptyAnimatorListener implements AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

}
