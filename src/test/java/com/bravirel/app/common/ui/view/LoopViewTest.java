/*
 * Checks that a short, fast upward drag on a 30-item LoopView selects a later item and reports it
 * once, only after the wheel settles. Frames are paused and moved by passTime, so the fling's
 * motion and the report can only happen in the 500 ms let pass after the touch ends.
 */
package com.bravirel.app.common.ui.view;

import static com.obtenix.credit.app.testing.MainLooper.passTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoopViewTest {

    @Test
    public void aFlingUpMovesTheSelectionOnAndReportsItWhenTheWheelRests() {
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoopView loop = new LoopView(activity);
        List<String> items = new ArrayList<String>();
        // Thirty items give the fling many items below the start to carry the selection to.
        for (int i = 0; i < 30; i++) {
            items.add("item " + i);
        }
        loop.setItems(items);
        final List<Integer> reported = new ArrayList<Integer>();
        loop.setOnItemSelectedListener(new LoopView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                reported.add(index);
            }
        });
        activity.setContentView(loop);
        // Two frames so the view is measured and laid out before the touches, whose coordinates
        // depend on its size.
        passTime(32);

        long t = SystemClock.uptimeMillis();
        // The finger rises 18 px in 10 ms and 6 px more by 20 ms, 24 px in all: a short drag with
        // enough speed to leave a fling.
        loop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        loop.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 182, 0));
        loop.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 176, 0));
        // Nothing is reported on release; the report waits until the wheel stops moving.
        assertTrue(reported.isEmpty());

        passTime(500);
        assertEquals(1, reported.size());
        // The reported index must equal the item the wheel rests on.
        assertEquals(loop.getSelectedItem(), (int) reported.get(0));
        // The drag alone is under half an item; only the fling carries the wheel on.
        assertTrue(reported.get(0) > 1);
    }
}
