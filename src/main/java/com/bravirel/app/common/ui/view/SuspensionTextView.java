package com.bravirel.app.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that floats over a page and leads to linkUrl: a tap hands the link to the StateCallback.
 */
public class SuspensionTextView extends TextView {

	public interface StateCallback {
		void onClicked(String linkUrl);
	}

	String linkUrl;
	StateCallback stateCallback;

	public SuspensionTextView(Context context) {
		this(context, null);
	}

	public SuspensionTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new SuspensionClickListener(this));
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setStateCallback(StateCallback stateCallback) {
		this.stateCallback = stateCallback;
	}
}
