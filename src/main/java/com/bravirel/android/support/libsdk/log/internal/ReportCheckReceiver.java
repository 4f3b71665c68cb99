/*
 * On each time-tick broadcast, once a minute while LogFileManager has it registered, asks RLog to
 * upload stat files.
 */
package com.bravirel.android.support.libsdk.log.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bravirel.android.support.libsdk.log.RLog;

public class ReportCheckReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        RLog.sendByType(RLog.TYPE_STAT);
    }
}
