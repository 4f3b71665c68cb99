package com.bravirel.app.common.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

class LoopScrollListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
	final LoopView view;
	private boolean canceled;

	LoopScrollListener(LoopView view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		view.offset = (Float) animation.getAnimatedValue();
		view.invalidate();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		canceled = true;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// A scroll cut short by a new touch reports nothing; the touch settles the wheel again.
		if (!canceled) {
			view.onSettled();
		}
	}
}
