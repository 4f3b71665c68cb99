/*
 * Exercises LoginActivity against StubServer. Phone and code lengths decide whether the code and
 * login buttons work, and a code request starts the countdown; the code is then read back from the
 * server with smsCode. A login with the right code stores the account and opens the home page,
 * while a wrong code shows the server's message. A stored login skips the form, and without a
 * stored home page a sync runs before the activity finishes. The account is logged out after each
 * test so that logins do not carry over.
 */
package com.obtenix.credit.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.cache.AppPrefs;
import com.obtenix.credit.app.R;
import com.obtenix.credit.app.common.views.CountDownView;
import com.obtenix.credit.app.testing.MainLooper;
import com.obtenix.credit.app.testing.StubServer;
import com.obtenix.credit.app.webview.MonitoringWebViewActivity;
import com.obtenix.credit.app.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private String server;

    @Before
    public void setUp() {
        // The returned base URL is kept to build the expected home page address.
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().logout();
    }

    @Test
    public void codeButtonAndLoginButtonFollowThePhoneAndCodeLengths() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CountDownView countDown = activity.findViewById(R.id.countdownView);

        // Ten digits is one short, so the countdown does not start, and login stays disabled even
        // with a six-digit code.
        type(activity, R.id.etPhone, "1380000000");
        countDown.performClick();
        assertFalse(countDown.isRunning());
        type(activity, R.id.etVcode, "123456");
        assertFalse(activity.findViewById(R.id.btnLogin).isEnabled());

        // Eleven digits with a six-digit code enables login; cutting the code to five digits
        // disables it again.
        type(activity, R.id.etPhone, "13800000001");
        assertTrue(activity.findViewById(R.id.btnLogin).isEnabled());
        type(activity, R.id.etVcode, "12345");
        assertFalse(activity.findViewById(R.id.btnLogin).isEnabled());
        countDown.performClick();
        assertTrue(countDown.isRunning());
        // Waiting for the server to hold a code for this number shows that the request was
        // actually sent.
        MainLooper.idleUntil(() -> StubServer.smsCode("13800000001") != null);
    }

    @Test
    public void aRefusedCodeRequestShowsTheServerMessageAndStopsTheCountdown() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CountDownView countDown = activity.findViewById(R.id.countdownView);
        // The test expects the server to refuse this number: the countdown starts, then the
        // server's message appears as a toast.
        type(activity, R.id.etPhone, "23800000000");
        countDown.performClick();
        assertTrue(countDown.isRunning());

        MainLooper.idleUntil(() -> "invalid mobile number".equals(ShadowToast.getTextOfLatestToast()));
        // Advancing the clock one second runs any delayed work before the test checks that the
        // countdown is neither running nor counting down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(countDown.isRunning());
        assertFalse(countDown.isCountingDown());
    }

    @Test
    public void aWrongCodeShowsTheServerMessageAndStoresNothing() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String code = requestCode(activity, "13800000002");
        // Picks a code that cannot match the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(activity, R.id.etVcode, code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btnLogin).performClick();

        MainLooper.idleUntil(() -> "wrong or expired verification code".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login leaves the activity open, stores no account and starts no activity.
        assertFalse(activity.isFinishing());
        assertFalse(AccountManager.getInstance().isLogined());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theRightCodeStoresTheAccountAndOpensTheHomePage() {
        LoginActivity activity = logIn("13800000003");

        assertTrue(AccountManager.getInstance().isLogined());
        // The home page URL saved from the login must point at the server's page/home.html.
        assertEquals(server + "/page/home.html", AppPrefs.getHomePageUrl());
        // The crawl script must also have been saved, and it must be non-empty.
        assertFalse(AppPrefs.getCrawlCommonJs().isEmpty());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The next screen is MonitoringWebViewActivity, which receives the home page in url_extra.
        assertEquals(MonitoringWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server + "/page/home.html", next.getStringExtra("url_extra"));
    }

    @Test
    public void aReturningUserSkipsTheForm() {
        logIn("13800000004");

        // After a login, a second launch finishes without inflating the form and goes straight to
        // the stored home page.
        LoginActivity cached = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(cached.findViewById(R.id.etPhone));
        assertTrue(cached.isFinishing());
        assertEquals(server + "/page/home.html",
                shadowOf(cached).getNextStartedActivity().getStringExtra("url_extra"));

        // Without a stored home page the sync runs first; a next intent opens instead and the
        // caller gets RESULT_OK.
        AppPrefs.setHomePageUrl("");
        // A plain host activity gives startLoginForResult a caller, used here with request code 7.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Intent next = new Intent(caller, WebViewActivity.class);
        LoginActivity.startLoginForResult(caller, next, 7);
        Intent login = shadowOf(caller).getNextStartedActivityForResult().intent;
        LoginActivity synced = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertNull(synced.findViewById(R.id.etPhone));
        // The sync runs asynchronously, so the test idles until the activity finishes.
        MainLooper.idleUntil(synced::isFinishing);
        assertEquals(server + "/page/home.html", AppPrefs.getHomePageUrl());
        assertEquals(Activity.RESULT_OK, shadowOf(synced).getResultCode());
        assertEquals(WebViewActivity.class.getName(),
                shadowOf(synced).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAgreementLinkOpensTheAgreementPage() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView agreement = activity.findViewById(R.id.tvAgreement);
        // Characters 6 to 12 of the agreement text carry the clickable link, and its first span is
        // clicked directly.
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(6, 12, ClickableSpan.class);
        links[0].onClick(agreement);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // Only the end of the URL, /AndroidProtocol, is checked.
        assertTrue(next.getStringExtra(WebViewActivity.URL_EXTRA).endsWith("/AndroidProtocol"));
    }

    /**
     * Runs the full flow: request a code, type it in, press login and wait for the activity to
     * finish.
     */
    private LoginActivity logIn(String mobile) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.etVcode, requestCode(activity, mobile));
        activity.findViewById(R.id.btnLogin).performClick();
        MainLooper.idleUntil(activity::isFinishing);
        return activity;
    }

    private static String requestCode(LoginActivity activity, String mobile) {
        type(activity, R.id.etPhone, mobile);
        activity.findViewById(R.id.countdownView).performClick();
        // The code exists only on the server, so the test waits until the server has it and then
        // reads it back.
        MainLooper.idleUntil(() -> StubServer.smsCode(mobile) != null);
        return StubServer.smsCode(mobile);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
