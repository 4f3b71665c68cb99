package com.obtenix.credit.app;

import android.app.Application;
import android.content.Intent;

import com.bravirel.app.common.base.FundApplicationLike;
import com.bravirel.srouter.api.Router;

/**
 * This class is created by PartnerApp through Tinker, not by the manifest directly.
 */
public class PartnerApplication extends FundApplicationLike {

    public static boolean isAppRunning = false;

    /**
     * Keep these six parameters exactly as they are, because the instance is built reflectively
     * with this argument list.
     */
    public PartnerApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Router.getInstance().register(new PartnerRouterIndex());
    }

}
