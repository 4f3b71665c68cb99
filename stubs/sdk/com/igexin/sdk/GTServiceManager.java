// Stand-in for the Getui push SDK class of the same name (the SDK is not served); not the real SDK.
package com.igexin.sdk;

import android.app.Activity;

/**
 * Entry point vendor channels use to wake the push service through an activity. With no push
 * service behind the stand-in, it takes the activity and does nothing more.
 */
public class GTServiceManager {

    private static final GTServiceManager INSTANCE = new GTServiceManager();

    public static GTServiceManager getInstance() {
        return INSTANCE;
    }

    public void onActivityCreate(Activity activity) {
    }
}
