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
		float outerStep = step;
		// The outer circle lags the halo by 0.35 and stays at baseRadius until step 1.35. Its
		// alpha runs from about 73 at outerStep 1 to 0 at outerStep 2.11, which is step 2.46.
		if (outerStep - 0.35f <  1) {
			outerStep = 1f;
		} else {
			outerStep = outerStep - 0.35f;
		}
		view.outerRadius = view.baseRadius * outerStep;
		double outerAlpha = 77.0 * (2.11 - outerStep) / 1.16;
		view.outerColor = Color.argb((int) outerAlpha, 56, 194, 240);

		view.invalidate();
	}
}
