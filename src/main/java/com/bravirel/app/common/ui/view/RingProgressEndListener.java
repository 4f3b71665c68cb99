package com.bravirel.app.common.ui.view;

import android.animation.Animator;

class RingProgressEndListener implements Animator.AnimatorListener {
	final RingProgressView view;

	RingProgressEndListener(RingProgressView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animator arg0) {
		
	}

	@Override
	public void onAnimationEnd(Animator arg0) {
        // After each run the animator has no listeners; start() adds them again for the next one.
        view.animator.removeAllUpdateListeners();
        view.animator.removeAllListeners();
	}

	@Override
	public void onAnimationCancel(Animator arg0) {

	}

	@Override
	public void onAnimationRepeat(Animator arg0) {

	}
}
