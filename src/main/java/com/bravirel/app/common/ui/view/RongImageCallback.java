/*
 * Hands an ImageLoader bitmap to its RongImageView; a null bitmap leaves the current image
 * unchanged.
 */
package com.bravirel.app.common.ui.view;

import android.graphics.Bitmap;

import com.bravirel.app.common.image.ImageLoader;

class RongImageCallback implements ImageLoader.BitmapCallback {
	final RongImageView view;

	RongImageCallback(RongImageView view) {
		this.view = view;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		}
	}
}
