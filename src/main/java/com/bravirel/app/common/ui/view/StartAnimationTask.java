/*
 * Starts the loading view's rotation, pulse and text-fade animations together in one posted run.
 */
package com.bravirel.app.common.ui.view;

class StartAnimationTask implements Runnable {
	final LoadingView view;

	StartAnimationTask(LoadingView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.rotateAnimator.start();
		view.pulseAnimator.start();
        view.fadeAnimator.start();
	}
}
