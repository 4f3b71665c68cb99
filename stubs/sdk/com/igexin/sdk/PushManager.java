// Stand-in for the Getui push SDK class of the same name (the SDK is not served); not the real SDK.
package com.igexin.sdk;

import android.content.Context;

/**
 * The push client. With no push service to talk to, it records what it is given: the context it
 * was initialised with and the last alias bound.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public volatile Context initializedContext;
    public volatile String alias;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        initializedContext = context;
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }
}
