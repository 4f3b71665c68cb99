/*
 * Receives push SDK callbacks and passes each data message to PushDispatcher, which either opens
 * the app at once or posts a notification. When a notification arrives, its message id goes into a
 * static set. When data with a recorded id arrives later, the app is launched directly and the id
 * is removed. Data whose id was not recorded first is shown as a notification instead, so the
 * result depends on which callback arrives first.
 */
package com.obtenix.credit.app.push;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.bravirel.app.common.utils.CommonUtil;

import java.util.HashSet;
import java.util.Set;

public class GetuiIntentService extends GTIntentService {

    /**
     * Static, so ids recorded by one service instance are seen by later instances in the same
     * process. An entry is removed only when matching data arrives.
     */
    private static Set<String> messageIds = new HashSet<>();

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        // Binds an alias on every new client id. The alias is the value from CommonUtil.getUUID,
        // and the call uses the application context rather than the callback's context.
        PushManager.getInstance().bindAlias(getApplicationContext(), CommonUtil.getUUID());
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        if (gtNotificationMessage != null && gtNotificationMessage.getMessageId() != null) {
            messageIds.add(gtNotificationMessage.getMessageId());
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        if (gtTransmitMessage != null && gtTransmitMessage.getMessageId() != null) {
            // True only if a notification with this id arrived earlier.
            boolean launchAtOnce = messageIds.contains(gtTransmitMessage.getMessageId());
            PushDispatcher.handleTransmitMessage(context, gtTransmitMessage, launchAtOnce);
            if (launchAtOnce) {
                messageIds.remove(gtTransmitMessage.getMessageId());
            }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }


}
