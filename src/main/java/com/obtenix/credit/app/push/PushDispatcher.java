/*
 * Turns a push into a PushInfo and routes it. The push comes either as a JSON payload from the
 * push SDK or as the extras of an activity intent. Both paths end in processPush, which always
 * reports a "take" event and then either opens the app or posts a notification. Opening the app,
 * directly or through a notification tap via PushIntentReceiver, goes through launchApp. launchApp
 * also cancels the notification and reports an "on" event.
 */
package com.obtenix.credit.app.push;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.obtenix.credit.app.PartnerApplication;
import com.obtenix.credit.app.login.LoginActivity;
import com.obtenix.credit.app.webview.MonitoringWebViewActivity;
import com.igexin.sdk.message.GTTransmitMessage;
import com.bravirel.app.common.domain.PushInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PushDispatcher {

    public static void handleTransmitMessage(@NonNull Context context, @NonNull GTTransmitMessage message, boolean isForeground) {

        byte[] bytes = message.getPayload();

        if (bytes != null) {

            // Decodes the bytes with the platform default charset.
            String payload = new String(bytes);

            PushInfo pushInfo = new PushInfo();

            try {

                // Missing keys do not throw: optString gives "", and optInt and optLong give 0.
                // The s field falls back to -1, which PushStatistics treats as having no sub-type.
                JSONObject tree = new JSONObject(payload);

                pushInfo.url = tree.optString("url");
                pushInfo.type = tree.optInt("type");
                pushInfo.title = tree.optString("title");
                pushInfo.msg = tree.optString("msg");
                pushInfo.id = tree.optString("id");
                pushInfo.product = tree.optString("p");
                pushInfo.source = tree.optString("source");
                pushInfo.data = tree.optString("data");
                pushInfo.msgId = tree.optLong("msg_id");
                pushInfo.account_id = tree.optString("account_id");
                pushInfo.s = tree.optInt("s", -1);
                pushInfo.o = tree.optString("o");
                pushInfo.times = tree.optString("times");
                pushInfo.ut = tree.optString("ut");
                pushInfo.bank_id = tree.optString("bank_id");
                // bank_name is URL-decoded, so "a%20b" is stored as "a b".
                pushInfo.bank_name = Uri.decode(tree.optString("bank_name"));
                pushInfo.tid = tree.optString("tid");
                pushInfo.syl = tree.optString("syl");
                pushInfo.img = tree.optString("img");

            } catch (JSONException exception) {
                // A payload that is not valid JSON is dropped, with no statistics and no
                // notification.
                return;
            }

            // These ids come from the SDK message, not from the payload.
            pushInfo.taskId = message.getTaskId();
            pushInfo.pushId = message.getMessageId();

            processPush(context, pushInfo, isForeground);

        }

    }

    public static void handleActivityIntent(@NonNull Activity activity, @NonNull Intent intent, boolean isForeground) {

        PushInfo pushInfo = new PushInfo();

        pushInfo.url = intent.getStringExtra("url");

        // type may arrive as a string or an int extra. "12" gives 12, while an empty, missing or
        // non-numeric string falls back to the int extra, which defaults to 0.
        String typeStr = intent.getStringExtra("type");
        if (TextUtils.isEmpty(typeStr)) {
            pushInfo.type = intent.getIntExtra("type", 0);
        } else {
            try {
                pushInfo.type = Integer.valueOf(typeStr);
            } catch (NumberFormatException exception) {
                pushInfo.type = intent.getIntExtra("type", 0);
            }
        }

        pushInfo.title = intent.getStringExtra("title");
        pushInfo.msg = intent.getStringExtra("msg");
        pushInfo.id = intent.getStringExtra("id");
        pushInfo.product = intent.getStringExtra("p");
        pushInfo.source = intent.getStringExtra("source");
        pushInfo.data = intent.getStringExtra("data");
        // Unlike the JSON path, a missing string extra stays null and a missing msg_id becomes -1.
        pushInfo.msgId = intent.getLongExtra("msg_id", -1l);
        pushInfo.account_id = intent.getStringExtra("account_id");
        pushInfo.s = intent.getIntExtra("s", -1);
        pushInfo.o = intent.getStringExtra("o");
        pushInfo.times = intent.getStringExtra("times");
        pushInfo.ut = intent.getStringExtra("ut");
        pushInfo.bank_id = intent.getStringExtra("bank_id");
        pushInfo.bank_name = Uri.decode(intent.getStringExtra("bank_name"));
        pushInfo.tid = intent.getStringExtra("tid");
        pushInfo.syl = intent.getStringExtra("syl");
        pushInfo.img = intent.getStringExtra("img");

        processPush(activity, pushInfo, isForeground);
    }


    public static void launchApp(@NonNull Context context, @NonNull PushInfo pushInfo) {

        // A running app opens the web view screen, otherwise the login screen. Neither screen
        // receives the PushInfo.
        Intent launchIntent = PartnerApplication.isAppRunning ?
                new Intent(context, MonitoringWebViewActivity.class) :
                new Intent(context, LoginActivity.class);

        // FLAG_ACTIVITY_NEW_TASK is needed because the context can be a receiver or service rather
        // than an activity.
        context.startActivity(launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        cancelNotification(context, pushInfo);
    }


    private static void processPush(@NonNull Context context, @NonNull PushInfo pushInfo, boolean isForeground) {

        // Reported before branching, so every dispatched push counts as taken whether it opens the
        // app or is shown.
        PushStatistics.reportTake(pushInfo);

        if (isForeground) {
            launchApp(context, pushInfo);
        } else {
            showNotificationIfValid(context, pushInfo);
        }
    }


    private static boolean showNotificationIfValid(Context context, PushInfo pushInfo) {

        // The id must be set before show, because every notification is posted and later cancelled
        // under it.
        boolean valid = NotificationHelper.assignNotificationId(pushInfo);
        if (!valid) {
            return false;
        }

        NotificationHelper.show(context, pushInfo);
        return true;
    }

    /**
     * Both launch paths come through here via launchApp, so each open is reported as "on" once.
     */
    public static void cancelNotification(Context context, PushInfo pushInfo) {

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(pushInfo.notificationId);

        PushStatistics.reportOn(pushInfo);
    }

}
