/*
 * Handles notification taps. It reads the PushInfo that NotificationHelper stored under
 * "bundle_push_info" and launches the app with it. A broadcast without that extra is ignored.
 */
package com.obtenix.credit.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bravirel.app.common.domain.PushInfo;

public class PushIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        PushInfo pushInfo = intent.getParcelableExtra("bundle_push_info");

        if (pushInfo != null) {
            PushDispatcher.launchApp(context, pushInfo);
        }

    }

}
