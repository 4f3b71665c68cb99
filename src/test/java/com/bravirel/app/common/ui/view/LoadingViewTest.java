/*
 * Checks that removing a LoadingView from its window stops both its rotate and pulse animators and
 * sets it GONE. Frames are paused and moved on 500 ms, so the pulse is known to be running before
 * the removal.
 */
package com.bravirel.app.common.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.obtenix.credit.app.testing.MainLooper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class LoadingViewTest {

    @Test
    public void leavingTheWindowEndsTheRunningAnimation() {
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        LoadingView view = new LoadingView(activity);
        root.addView(view);
        // 500 ms of frames after attachment lets the view start its pulse before the removal is
        // tried.
        MainLooper.passTime(500);
        assertTrue(view.pulseAnimator.isStarted());

        // The assertions run right after removal, with no more frames, so the stop must happen
        // during the removal itself.
        root.removeView(view);
        assertFalse(view.rotateAnimator.isStarted());
        assertFalse(view.pulseAnimator.isStarted());
        assertEquals(View.GONE, view.getVisibility());
    }
}
