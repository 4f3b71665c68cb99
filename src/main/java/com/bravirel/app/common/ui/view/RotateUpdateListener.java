/*
 * On each rotation frame, turns the rings image up to 90 degrees and the laser image up to two
 * full turns about (height/2, height/2) of each image, then moves both to their offsets.
 */
package com.bravirel.app.common.ui.view;

import android.animation.ValueAnimator;

class RotateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final LoadingView view;

	RotateUpdateListener(LoadingView view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float step = (Float) animation.getAnimatedValue();
		// setRotate clears the matrix, so the offset must be applied again on every frame.
		view.ringsMatrix.setRotate(step * 90, view.ringsHeight / 2, view.ringsHeight / 2);
		view.ringsMatrix.postTranslate(view.ringsOffset.x, view.ringsOffset.y);

		view.laserMatrix.setRotate(step * 720, view.laserHeight / 2, view.laserHeight / 2);
		view.laserMatrix.postTranslate(view.laserOffset.x, view.laserOffset.y);
	}
}
