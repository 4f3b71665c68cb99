// Stand-in for the Getui push SDK class of the same name (the SDK is not served); not the real SDK.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Base of the app's push receiver service. Each intent it is started with names one event in
 * EXTRA_ACTION and is turned into the matching callback, on the service's worker thread.
 */
public abstract class GTIntentService extends IntentService {

    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_CLIENT_ID = "clientid";
    public static final String EXTRA_PID = "pid";
    public static final String EXTRA_ONLINE = "online";
    public static final String EXTRA_TASK_ID = "taskid";
    public static final String EXTRA_MESSAGE_ID = "messageid";
    public static final String EXTRA_PAYLOAD = "payload";

    public static final int ACTION_SERVICE_PID = 1;
    public static final int ACTION_CLIENT_ID = 2;
    public static final int ACTION_MESSAGE_DATA = 3;
    public static final int ACTION_ONLINE_STATE = 4;
    public static final int ACTION_COMMAND_RESULT = 5;
    public static final int ACTION_NOTIFICATION_ARRIVED = 6;
    public static final int ACTION_NOTIFICATION_CLICKED = 7;

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Context context = getApplicationContext();
        switch (intent.getIntExtra(EXTRA_ACTION, 0)) {
            case ACTION_SERVICE_PID:
                onReceiveServicePid(context, intent.getIntExtra(EXTRA_PID, 0));
                break;
            case ACTION_CLIENT_ID:
                onReceiveClientId(context, intent.getStringExtra(EXTRA_CLIENT_ID));
                break;
            case ACTION_MESSAGE_DATA:
                onReceiveMessageData(context, new GTTransmitMessage(intent.getStringExtra(EXTRA_TASK_ID),
                        intent.getStringExtra(EXTRA_MESSAGE_ID), intent.getByteArrayExtra(EXTRA_PAYLOAD)));
                break;
            case ACTION_ONLINE_STATE:
                onReceiveOnlineState(context, intent.getBooleanExtra(EXTRA_ONLINE, false));
                break;
            case ACTION_COMMAND_RESULT:
                onReceiveCommandResult(context, new GTCmdMessage());
                break;
            case ACTION_NOTIFICATION_ARRIVED:
                onNotificationMessageArrived(context, new GTNotificationMessage(intent.getStringExtra(EXTRA_MESSAGE_ID)));
                break;
            case ACTION_NOTIFICATION_CLICKED:
                onNotificationMessageClicked(context, new GTNotificationMessage(intent.getStringExtra(EXTRA_MESSAGE_ID)));
                break;
            default:
                break;
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage message);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage message);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage message);
}
