package com.bravirel.app.common.ui.view;

import android.animation.ValueAnimator;
import android.graphics.Color;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final LoadingView view;

	AlphaUpdateListener(LoadingView view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float step = (Float) animation.getAnimatedValue();

		view.haloRadius = view.baseRadius * step;
		// Halo alpha falls linearly from 77 at step 1 to 0 at step 2.46.
		double alpha = 77.0 * (2.46 - step) / 1.46;
		view.haloColor = Color.argb((int) alpha, 56, 194, 240);
		float cal = step;
		// The outer circle lags the halo by 0.35 and stays at baseRadius until step 1.35. Its
		// alpha runs from about 73 at cal 1 to 0 at cal 2.11, which is step 2.46.
		if (cal - 0.35f <  1) {
			cal = 1f;
		} else {
			cal = cal - 0.35f;
		}
		view.outerRadius = view.baseRadius * cal;
		double alpha2 = 77.0 * (2.11 - cal) / 1.16;
		view.outerColor = Color.argb((int) alpha2, 56, 194, 240);

		view.invalidate();
	}
}
