/*
 * Checks ViewAnimator's repeat count and cancel on a 300 ms alpha fade. The fade helper builds
 * each fade, and an end callback counts finished runs in a shared one-slot array. Frames are
 * driven by hand with passTime while the Choreographer is paused.
 */
package com.bravirel.app.common.animate;

import static com.obtenix.credit.app.testing.MainLooper.passTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class ViewAnimatorTest {

    /**
     * One-slot array so the anonymous callback can increment it; JUnit makes a new instance per
     * test, so it starts at 0 in each test.
     */
    private final int[] ends = {0};

    @Test
    public void setRepeatRunsTheAnimationThatManyTimesMore() {
        ViewAnimator.Controller controller = fade(2);
        // setRepeat(2) means two runs after the first, so 3 × 300 ms = 900 ms; 2000 ms leaves room
        // for all three ends and shows no fourth comes.
        passTime(2000);
        assertEquals(3, ends[0]);
        assertFalse(controller.isRunning());
    }

    @Test
    public void cancelStopsAnEndlessRepeat() {
        ViewAnimator.Controller controller = fade(ViewAnimator.REPEAT_INFINITE);
        passTime(1000);
        controller.cancel();
        // Snapshot taken right after cancel; any end added during the next second would mean the
        // endless repeat kept going.
        int endsAtCancel = ends[0];
        passTime(1000);
        assertEquals(endsAtCancel, ends[0]);
        assertFalse(controller.isRunning());
    }

    private ViewAnimator.Controller fade(int repeat) {
        // With the Choreographer paused, frames stop following the real clock, so the animation
        // advances only when passTime moves the main looper.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View box = new View(activity);
        // The box is made the content view so it sits in the activity's window while it animates.
        activity.setContentView(box);
        return ViewAnimator.of(new BaseAnimator() {
            @Override
            protected void applyAnimation(View view) {
                getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
            }
        }).setDuration(300).setRepeat(repeat).addEndCallback(new ViewAnimator.AnimatorCallback() {
            @Override
            public void onAnimationEvent(Animator animation) {
                ends[0]++;
            }
        }).into(box);
    }
}
