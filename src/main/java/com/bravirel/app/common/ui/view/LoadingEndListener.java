/*
 * Ends the loading splash when its rotation animator finishes: it hides the view, calls the
 * finished listener if one is set, then releases the bitmaps and stops the animators.
 */
package com.bravirel.app.common.ui.view;

import android.animation.Animator;
import android.view.View;

class LoadingEndListener implements Animator.AnimatorListener {
	final LoadingView view;

	LoadingEndListener(LoadingView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The view is hidden first so that no later draw reads the bitmaps recycled below.
		view.setVisibility(View.GONE);
		
		if (view.loadingListener != null) {
			view.loadingListener.onFinished();
		}
		
		// 动画结束时，回收所有的图片资源并停止动画
		view.recycleBitmaps();
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}
}
