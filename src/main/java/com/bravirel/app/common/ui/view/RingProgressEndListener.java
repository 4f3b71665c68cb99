package com.bravirel.app.common.ui.view;

import android.animation.Animator;

class RingProgressEndListener implements Animator.AnimatorListener {
	final RingProgressView view;

	RingProgressEndListener(RingProgressView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		
	}

	@Override
	public void onAnimationEnd(Animator animation) {
        // After each run the animator has no listeners; start() adds them again for the next one.
        view.animator.removeAllUpdateListeners();
        view.animator.removeAllListeners();
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}
}
