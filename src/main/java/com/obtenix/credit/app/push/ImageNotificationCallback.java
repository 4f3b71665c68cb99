/*
 * Receives the loaded bitmap for an image push and posts it as an image-and-text or image-only
 * notification.
 */
package com.obtenix.credit.app.push;

import android.content.Context;
import android.graphics.Bitmap;

import com.bravirel.app.common.domain.PushInfo;
import com.bravirel.app.common.image.ImageLoader;

final class ImageNotificationCallback implements ImageLoader.BitmapCallback {

    final PushInfo pushInfo;
    final Context context;

    ImageNotificationCallback(PushInfo pushInfo, Context context) {
        this.pushInfo = pushInfo;
        this.context = context;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // A null bitmap posts no notification at all.
        if (bitmap != null) {
            // syl "1" gets the layout with title and message. Any other value, which from
            // NotificationHelper.show can only be "2", gets the image-only layout.
            if ("1".equals(pushInfo.syl)) {
                NotificationHelper.showImageTextNotification(context, pushInfo, bitmap);
            } else {
                NotificationHelper.showImageNotification(context, pushInfo, bitmap);
            }
        }
    }
}
