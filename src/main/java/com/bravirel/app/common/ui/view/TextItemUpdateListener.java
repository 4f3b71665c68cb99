/*
 * On each fade frame, sets every text item's alpha and scale from the shared progress, each item
 * starting 0.09 later than the one before.
 */
package com.bravirel.app.common.ui.view;

import android.animation.ValueAnimator;

class TextItemUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final LoadingView view;

	TextItemUpdateListener(LoadingView view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float step = (Float) animation.getAnimatedValue();

		int size = view.textItems.size();
		for (int i = 0; i < size; i++) {
			LoadingView.TextItem item = view.textItems.get(i);

			// 每个文字依次延后 0.09 入场
			item.alpha = view.computeAlpha(step, i * 0.09f);


			float scale = (float) view.computeScale(step, i * 0.09f);
			// setScale resets the matrix and scales about the image's top-left corner, so the
			// offset is added back afterward.
			item.matrix.setScale(scale, scale);
			item.matrix.postTranslate(item.offset.x, item.offset.y);
		}
	}
}
