/*
 * Each frame sets the ring's drawn fraction to the animated value times targetPercent and redraws;
 * with a target of 0.75, the last frame gives 0.75.
 */
package com.bravirel.app.common.ui.view;

import android.animation.ValueAnimator;

class RingProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final RingProgressView view;

	RingProgressUpdateListener(RingProgressView view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		view.sweep = (Float) animation.getAnimatedValue() * view.targetPercent;
		view.invalidate();
	}
}
