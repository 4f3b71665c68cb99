/*
 * Checks that RingProgressView animates its sweep to a new target when start is called a second
 * time. The animation is driven by advancing the main looper clock while the Choreographer is
 * paused.
 */
package com.bravirel.app.common.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.obtenix.credit.app.testing.MainLooper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class RingProgressViewTest {

    @Test
    public void aSecondStartGrowsTheRingToTheNewTarget() {
        // Pausing the Choreographer makes frames advance only when MainLooper.passTime moves the
        // clock, so each 1100 ms step sets how far the animation runs.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RingProgressView ring = new RingProgressView(activity);
        ring.setTargetPercent(0.5f).start();
        // The test expects the animation to be over after 1100 ms, with sweep resting at the
        // target within 0.001.
        MainLooper.passTime(1100);
        assertEquals(0.5f, ring.sweep, 0.001f);

        ring.setTargetPercent(0.8f).start();
        MainLooper.passTime(1100);
        assertEquals(0.8f, ring.sweep, 0.001f);
    }
}
