/*
 * Forwards a click to the suspension view's state callback, passing its linkUrl, if a callback is
 * set.
 */
package com.bravirel.app.common.ui.view;

import android.view.View;

class SuspensionClickListener implements View.OnClickListener {
	final SuspensionTextView view;

	SuspensionClickListener(SuspensionTextView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.stateCallback != null) {
			view.stateCallback.onClicked(view.linkUrl);
		}
	}
}
