// Stand-in for the Getui push SDK class of the same name (the SDK is not served); not the real SDK.
package com.igexin.sdk.message;

/**
 * A notification message the push service showed or the user clicked, as GTIntentService hands it
 * over. Carries only what the app reads: the message id.
 */
public class GTNotificationMessage {

    private final String messageId;

    public GTNotificationMessage(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageId() {
        return messageId;
    }
}
