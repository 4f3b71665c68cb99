package com.bravirel.app.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bravirel.app.common.image.ImageLoader;

/**
 * An ImageView that shows the picture at a URL, fetched by ImageLoader. Until it arrives, and
 * when it fails, the view keeps what it showed.
 */
public class RongImageView extends ImageView {

	public RongImageView(Context context) {
		super(context);
	}

	public RongImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageURI(String url) {
		ImageLoader.load(url, new RongImageCallback(this));
	}
}
