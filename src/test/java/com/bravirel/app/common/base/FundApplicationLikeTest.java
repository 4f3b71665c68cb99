/*
 * Checks that starting the app under Robolectric, through its Tinker-driven application class,
 * fills the static holders and the SdkConfig values that other code reads. The first test logs in
 * and saves a city, reads them back through SdkConfig, and looks up router paths. The second test
 * drives LoginActivity from resumed to stopped to show how TinkerUtils judges foreground and
 * background from the tracked activity.
 */
package com.bravirel.app.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bravirel.android.support.libsdk.SdkConfig;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.cache.AppPrefs;
import com.bravirel.app.common.tinker.TinkerUtils;
import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.srouter.api.Router;
import com.igexin.sdk.PushManager;
import com.obtenix.credit.app.PartnerApp;
import com.obtenix.credit.app.login.LoginActivity;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FundApplicationLikeTest {

    @Test
    public void startThroughTinkerSetsUpWhatTheRestReads() {
        // Robolectric builds the application class the manifest declares; the instanceof check
        // confirms it is PartnerApp rather than a plain Application.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof PartnerApp);
        assertTrue(Tinker.isTinkerInstalled());
        assertSame(app, AppContextHolder.baseApplication);
        assertSame(app, PushManager.getInstance().initializedContext);

        // SdkConfig.provider returns only the trailing part of this login string as the ticket,
        // not the whole argument.
        AccountManager.getInstance().login("42", "0123456789abcdefTICKET");
        AppPrefs.saveCity("Beijing", "11");
        assertEquals("42", SdkConfig.provider.getUid());
        assertEquals("TICKET", SdkConfig.provider.getTicket());
        assertEquals("11", SdkConfig.userInfo.getCityId());
        // The device id must be the same value CommonUtil.getUUID returns on a separate call.
        assertEquals(CommonUtil.getUUID(), SdkConfig.settings.getDeviceId());

        assertEquals(LoginActivity.class.getName(), Router.getInstance().findClassName("login"));
        // A path with no registered class yields null rather than an exception.
        assertNull(Router.getInstance().findClassName("nowhere"));
    }

    @Test
    public void theTrackedScreenTellsForegroundFromBackground() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        assertFalse(TinkerUtils.isBackground());

        // Pausing and then stopping the one shown activity is what turns isBackground true; while
        // it was resumed it reported foreground.
        controller.pause().stop();
        assertTrue(TinkerUtils.isBackground());
    }
}
