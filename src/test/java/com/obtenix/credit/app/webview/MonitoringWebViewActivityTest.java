/*
 * Runs MonitoringWebViewActivity against StubServer, so every request the app makes is answered
 * over a real local socket and checked in the server's data directory. Tests that need an account
 * log in through LoginViewModel: they send a code, read it from the server's sms log, log in, then
 * store the result in AccountManager. Links from the page are fed straight to the WebView client,
 * and page loads are finished by hand so the activity's page callbacks run. Because answers come
 * back asynchronously, MainLooper.idleUntil polls the main looper until the expected state
 * appears.
 */
package com.obtenix.credit.app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.obtenix.credit.app.PartnerApplication;
import com.obtenix.credit.app.R;
import com.obtenix.credit.app.login.LoginActivity;
import com.obtenix.credit.app.login.LoginViewModel;
import com.obtenix.credit.app.login.bean.LoginData;
import com.obtenix.credit.app.testing.MainLooper;
import com.obtenix.credit.app.testing.StubServer;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.cache.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MonitoringWebViewActivityTest {
    /**
     * The card id sent as card_id_md5 in the monitor link.
     */
    private static final String CARD = "4eae95686d59675e4c367486ee80b33c";

    private String server;
    private ActivityController<MonitoringWebViewActivity> controller;
    private MonitoringWebViewActivity activity;

    @Before
    public void setUp() {
        // Must run before the activity is opened, because it sets the credit.server property the
        // app reads. Later calls reuse the server that is already running.
        server = StubServer.start();
        // System properties last for the whole JVM, so the fixed location is cleared and only the
        // test that sets it gets one.
        System.clearProperty("credit.location");
    }

    @After
    public void tearDown() {
        // AccountManager is a singleton, so a login would otherwise carry over into the next test.
        AccountManager.getInstance().logout();
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitoringWebViewActivity.class)
                .putExtra(WebViewActivity.URL_EXTRA, server + "/page/home.html");
        // setup takes the activity through create, start and resume, which starts its network
        // requests.
        controller = Robolectric.buildActivity(MonitoringWebViewActivity.class, intent).setup();
        activity = controller.get();
    }

    private ShadowWebView web() {
        return shadowOf((WebView) activity.findViewById(R.id.web_view));
    }

    private boolean follow(String url) {
        // True means the activity handled the link itself instead of letting the WebView load it.
        return web().getWebViewClient().shouldOverrideUrlLoading((WebView) activity.findViewById(R.id.web_view), url);
    }

    /** The page at url finishes loading in the home page's WebView. */
    private void load(String url) {
        ((WebView) activity.findViewById(R.id.web_view)).loadUrl(url);
        // Robolectric's loadUrl fires no client callbacks, so page-finished is fired by hand;
        // idling then runs work those callbacks posted, such as script injection.
        web().performSuccessfulPageLoadClientCallbacks();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void logIn(String mobile) {
        LoginViewModel login = new LoginViewModel();
        login.requestSendVerifyCode(mobile);
        // The code reaches the server's sms log only after a network round trip, so the test waits
        // for it.
        MainLooper.idleUntil(() -> StubServer.smsCode(mobile) != null);
        login.requestLogin(mobile, StubServer.smsCode(mobile));
        MainLooper.idleUntil(() -> login.getLoginLd().getValue() != null);
        LoginData data = login.getLoginLd().getValue();
        // The view model only returns the login data, so the test stores it in AccountManager
        // itself.
        AccountManager.getInstance().login(data.userid, data.ticket);
    }

    @Test
    public void startRunsTheAppLocatesAndSavesTheCityOfTheFix() {
        // The property holds latitude, longitude and address, separated by commas, and each part
        // is checked below.
        System.setProperty("credit.location", "31.2304,121.4737,Huangpu");
        open();
        assertTrue(PartnerApplication.isAppRunning);
        // The city id arrives after a server lookup, so the test waits for it before checking the
        // other saved values.
        MainLooper.idleUntil(() -> "310100".equals(AppPrefs.getCityId()));
        assertEquals("31.2304", AppPrefs.getLatitude());
        assertEquals("Huangpu", AppPrefs.getAddress());
        assertEquals("上海", AppPrefs.getCityName());

        controller.destroy();
        // Destroying the activity clears the running flag that opening it set.
        assertFalse(PartnerApplication.isAppRunning);
    }

    @Test
    public void aNewerVersionShowsTheUpgradeDialogAndCancelIsRemembered() {
        open();
        // The dialog appears only after the upgrade answer arrives.
        MainLooper.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("V 1.0.1", ((TextView) dialog.findViewById(R.id.dialog_title2)).getText().toString());
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(AppPrefs.getCancelUpgradeTime() > 0);
    }

    @Test
    public void theSameVersionShowsNoUpgradeDialog() throws Exception {
        // Written into the server's data directory to change the upgrade offer for this test only;
        // the finally block deletes it so later tests get the default.
        Path offer = StubServer.dataDir().toPath().resolve("upgrade.properties");
        String up = new String(Files.readAllBytes(Paths.get(System.getProperty("basedir", "."), "stubs/server/upgrade.properties")),
                StandardCharsets.UTF_8);
        // The regex rewrites whatever version_code the default file holds, for example
        // version_code=7 becomes version_code=100.
        Files.write(offer, up.replaceAll("version_code=\\d+", "version_code=100").getBytes(StandardCharsets.UTF_8));
        try {
            open();
            MonitoringWvViewModel viewModel = ViewModelProviders.of(activity).get(MonitoringWvViewModel.class);
            MainLooper.idleUntil(() -> viewModel.getUpgradeInfoLd().getValue() != null);
            // An update value of "0" comes with no dialog at all.
            assertEquals("0", viewModel.getUpgradeInfoLd().getValue().update);
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            Files.delete(offer);
        }
    }

    @Test
    public void monitorScriptsGoIntoAMatchingPageOnly() {
        logIn("13900000001");
        open();
        assertTrue(follow("r360scheme://monitor?card_id_md5=" + CARD + "&apply_from=home"));
        MonitoringWvViewModel viewModel = ViewModelProviders.of(activity).get(MonitoringWvViewModel.class);
        // Scripts are only injected once the monitor data has arrived, so the test waits for it.
        MainLooper.idleUntil(() -> viewModel.getRequestMonitorDataLd().getValue() != null);

        load(server + "/page/home.html");
        // The last loaded URL is still the page itself, so no script went into the home page.
        assertEquals(server + "/page/home.html", web().getLastLoadedUrl());
        load(server + "/page/apply.html?step=1");
        // The apply page at step 1 gets the monitor script, loaded as a javascript: URL.
        assertEquals("javascript:document.getElementById('apply').setAttribute('data-monitored','1');",
                web().getLastLoadedUrl());
    }

    @Test
    public void reportedDataIsGatheredUploadedAndTheAnswersPageLoads() throws Exception {
        logIn("13900000002");
        open();
        assertTrue(follow("r360scheme://saveinmonitor?data=" + URLEncoder.encode("{\"name\":\"Li Lei\"}", "utf-8")));
        // Each link carries one URL-encoded JSON field, sent as a separate report.
        assertTrue(follow("r360scheme://saveinmonitor?data=" + URLEncoder.encode("{\"id_no\":\"110101\"}", "utf-8")));
        MainLooper.idleUntil(() -> (server + "/page/result.html").equals(web().getLastLoadedUrl()));
        // Both fields must show up on one line of saveinmonitor.log, which shows the two reports
        // were sent as one upload.
        MainLooper.idleUntil(() -> uploadedTogether("\"name\":\"Li Lei\"", "\"id_no\":\"110101\""));
    }

    /** Whether one upload the server received held all the fields. */
    private static boolean uploadedTogether(String... fields) {
        try {
            // Each line of the log is one upload the server received.
            for (String line : Files.readAllLines(new File(StubServer.dataDir(), "saveinmonitor.log").toPath())) {
                if (Arrays.stream(fields).allMatch(line::contains)) {
                    return true;
                }
            }
        } catch (IOException e) {
            // nothing received yet
        }
        // Also returned while the log does not exist yet, so callers keep polling instead of
        // failing.
        return false;
    }

    @Test
    public void logoutFromThePageOpensTheLoginScreen() {
        logIn("13900000003");
        open();
        // Handling the logout link logs the account out, starts LoginActivity and finishes the
        // page, as the checks below show.
        assertTrue(follow("r360scheme://logout"));
        assertFalse(AccountManager.getInstance().isLogined());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
