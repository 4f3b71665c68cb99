/*
 * Holds the application logic that Tinker's loader runs: attaching the base context installs the
 * patching library, and onCreate then fills the static holders and SdkConfig before logging and
 * the push client start.
 */
package com.bravirel.app.common.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bravirel.android.support.libsdk.SdkConfig;
import com.bravirel.android.support.libsdk.log.RLog;
import com.bravirel.app.common.tinker.TinkerResultService;
import com.igexin.sdk.PushManager;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

/**
 * The real application, built by Tinker's TinkerApplication. onCreate sets up, in this order,
 * what everything else reads: the context holder, SdkConfig, RLog and the push client.
 */
public class FundApplicationLike extends DefaultApplicationLike {

    public FundApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    /**
     * Installs Tinker, once, with TinkerResultService as the service that hears each patch result.
     */
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Returns early when Tinker is already installed in this process, so a second install is
        // never attempted.
        if (Tinker.isTinkerInstalled()) {
            return;
        }
        Application application = getApplication();
        TinkerInstaller.install(this, new DefaultLoadReporter(application), new DefaultPatchReporter(application),
                new DefaultPatchListener(application), TinkerResultService.class, new UpgradePatch());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Application application = getApplication();
        // The context holder goes first because SharedPrefs and other code read
        // AppContextHolder.context, and nothing that reads it may run before this.
        AppContextHolder.baseApplication = application;
        AppContextHolder.context = application.getApplicationContext();

        // One object answers all three SdkConfig interfaces, so provider, settings and userInfo
        // report the same account.
        AppSdkConfig config = new AppSdkConfig();
        SdkConfig.provider = config;
        SdkConfig.settings = config;
        SdkConfig.userInfo = config;

        // RLog gets the value debugMode holds at this moment; this method does not set it, so it
        // must be set earlier to count here.
        RLog.init(application, SdkConfig.debugMode);
        PushManager.getInstance().initialize(application);
    }
}
