/*
 * When run, passes the LoopView's selected item to its selection listener, if one is set.
 */
package com.bravirel.app.common.ui.view;

class SelectionCallbackTask implements Runnable {
	final LoopView view;

	SelectionCallbackTask(LoopView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.onItemSelectedListener != null) {
			view.onItemSelectedListener.onItemSelected(view.getSelectedItem());
		}
	}
}
