/*
 * Passes the vertical velocity of each fling gesture to the LoopView's fling method and consumes
 * the event; horizontal velocity is ignored.
 */
package com.bravirel.app.common.ui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingListener extends GestureDetector.SimpleOnGestureListener {
	final LoopView view;

	FlingListener(LoopView view) {
		this.view = view;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		view.fling(velocityY);
		return true;
	}
}
