/*
 * Builds and posts system notifications for pushes that are not opened at once. show picks a text
 * or image notification by syl. Image pushes load their bitmap through ImageLoader and are posted
 * later from ImageNotificationCallback. Tapping any notification sends a broadcast to
 * PushIntentReceiver carrying the PushInfo. Each notification is posted under
 * pushInfo.notificationId, so assignNotificationId must run first.
 */
package com.obtenix.credit.app.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.obtenix.credit.app.R;
import com.bravirel.app.common.domain.PushInfo;
import com.bravirel.app.common.image.ImageLoader;

public class NotificationHelper {

    public static void show(Context context, PushInfo pushInfo) {

        // syl "1" (image with text) and "2" (image only) go through the image loader. Any other
        // value, including empty or null, gets a text notification.
        if ("1".equals(pushInfo.syl) || "2".equals(pushInfo.syl)) {
            loadImageAndNotify(context, pushInfo);
        } else {
            showTextNotification(context, pushInfo);
        }

    }


    private static void showTextNotification(Context context, PushInfo pushInfo) {

        String tickerText = pushInfo.title;
        // The title serves as both ticker and body text, and msg is not shown in text
        // notifications.
        String contentText = pushInfo.title;
        long notificationWhen = System.currentTimeMillis();
        // A fresh request code for each notification keeps every PendingIntent distinct. This way
        // FLAG_UPDATE_CURRENT does not overwrite the PushInfo extra of an earlier notification
        // still on screen.
        int requestCode = (int) SystemClock.uptimeMillis();

        PendingIntent launchIntent = PendingIntent.getBroadcast(context, requestCode, new Intent(context, PushIntentReceiver.class).putExtra("bundle_push_info", pushInfo), PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle("示例信用");
        builder.setContentText(contentText);
        builder.setContentIntent(launchIntent);
        builder.setTicker(tickerText);
        builder.setSmallIcon(R.drawable.img_small_notification);
        builder.setWhen(notificationWhen);
        // The pattern starts at once, vibrates 100 ms, pauses 200 ms, then vibrates 300 ms.
        builder.setVibrate(new long[]{0, 100, 200, 300});
        builder.setAutoCancel(true);
        // Green light, on for 300 ms and off for 1000 ms.
        builder.setLights(0xff00ff00, 300, 1000);

        Notification notification = null;
        // Notification.Builder.build() exists only from API 16, so older versions use
        // getNotification().
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.getNotification();
        } else {
            notification = builder.build();
        }

        // Adds the default sound on top of what the builder set.
        notification.defaults |= Notification.DEFAULT_SOUND;

        NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Posting under an id that is already on screen replaces that notification, so a newer
        // push of the same type replaces the older one.
        notificationMgr.notify(pushInfo.notificationId, notification);
    }


    private static void loadImageAndNotify(Context context, PushInfo pushInfo) {
        // If the img URL is empty, nothing is shown, not even a text fallback.
        if (!TextUtils.isEmpty(pushInfo.img)) {
            try {
                ImageNotificationCallback callback = new ImageNotificationCallback(pushInfo, context);
                ImageLoader.load(pushInfo.img, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示图片+文字的通知
     */
    static void showImageTextNotification(Context context, PushInfo pushInfo, Bitmap bitmap) {

        NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Built without a Builder so a custom RemoteViews layout can be set as contentView. The
        // bitmap, title and msg fill that layout.
        Notification notification = new Notification();
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        notification.icon = R.drawable.img_small_notification;

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.rong_notification_imagetext);

        contentView.setImageViewBitmap(R.id.image, bitmap);
        contentView.setTextViewText(R.id.title, pushInfo.title);
        contentView.setTextViewText(R.id.text, pushInfo.msg);

        notification.contentView = contentView;

        // Uses a distinct request code for the same reason as showTextNotification.
        int requestCode = (int) SystemClock.uptimeMillis();
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, requestCode, new Intent(context, PushIntentReceiver.class).putExtra("bundle_push_info", pushInfo), PendingIntent.FLAG_UPDATE_CURRENT);

        notification.contentIntent = contentIntent;

        notificationMgr.notify(pushInfo.notificationId, notification);
    }

    /**
     * 显示纯图片的通知
     */
    static void showImageNotification(Context context, PushInfo pushInfo, Bitmap bitmap) {

        NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        notification.icon = R.drawable.img_small_notification;

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.rong_notification_image);

        // Only the image is bound, so title and msg do not appear.
        contentView.setImageViewBitmap(R.id.image, bitmap);

        notification.contentView = contentView;

        int requestCode = (int) SystemClock.uptimeMillis();
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, requestCode, new Intent(context, PushIntentReceiver.class).putExtra("bundle_push_info", pushInfo), PendingIntent.FLAG_UPDATE_CURRENT);

        notification.contentIntent = contentIntent;

        notificationMgr.notify(pushInfo.notificationId, notification);
    }


    public static boolean assignNotificationId(PushInfo pushInfo) {
        // Puts "91" in front of the type, so type 5 becomes 915 and type 23 becomes 9123. Every
        // push of one type therefore shares one id. The result is true only for a positive id.
        pushInfo.notificationId = Integer.parseInt("91" + pushInfo.type);
        return pushInfo.notificationId > 0;
    }

}
