/*
 * Tests WebViewActivity's handling of page links, login round trips, file choosing and the back
 * key under Robolectric. A plain caller activity launches the page through WebViewActivity.invoke,
 * and start builds the activity from the intent that call recorded. Links are fed straight to the
 * activity's WebViewClient, whose true or false result says whether the activity handled the link
 * or left it to the WebView. Login state lives in the AccountManager singleton, so setUp logs out
 * before each test.
 */
package com.obtenix.credit.app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obtenix.credit.app.R;
import com.obtenix.credit.app.cities.SelectCityActivity;
import com.obtenix.credit.app.login.LoginActivity;
import com.bravirel.app.common.account.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * Pages on this host are expected to get login answers, unlike the host used in
     * loginSchemeAnswersNoPageOfAnotherHost.
     */
    private static final String PAGE = "https://m.credit.example/apply";

    private Application app;
    private Activity caller;
    private WebViewActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A plain Activity used only to record the intent that invoke starts.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        AccountManager.getInstance().logout();
    }

    private WebViewActivity open(String url) {
        WebViewActivity.invoke(caller, url);
        return start();
    }

    private WebViewActivity start() {
        // getNextStartedActivity removes the intent, so each invoke can be followed by only one
        // start.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        return activity;
    }

    private ShadowWebView web() {
        return shadowOf((WebView) activity.findViewById(R.id.web_view));
    }

    /** A link the page follows, as the WebView hands it to the activity's client. */
    private boolean follow(String url) {
        WebView webView = activity.findViewById(R.id.web_view);
        WebViewClient client = web().getWebViewClient();
        return client.shouldOverrideUrlLoading(webView, url);
    }

    private void logIn() {
        // The user id u1 is what the login answer's uid field is checked against.
        AccountManager.getInstance().login("u1", "0123456789abcdefT1cket");
    }

    @Test
    public void anEmptyUrlFinishes() {
        // An empty url makes the activity finish right after setup.
        assertTrue(open("").isFinishing());
    }

    @Test
    public void theUrlLoadsWithTheUserAgentSuffix() {
        open(PAGE);
        assertEquals(PAGE, web().getLastLoadedUrl());
        String ua = ((WebView) activity.findViewById(R.id.web_view)).getSettings().getUserAgentString();
        assertTrue(ua, ua.contains(" galririo galririo_api_version_2.0 AppVersion_"));
        // The user agent keeps the system string and appends its tokens, ending with the APPID_19
        // token.
        assertTrue(ua, ua.endsWith(" APPID_19"));
    }

    @Test
    public void theTitleGivenToInvokeIsShownAndKeptOverThePageTitle() {
        WebViewActivity.invoke(caller, PAGE, "Card offers");
        start();
        web().getWebChromeClient().onReceivedTitle(null, "page title");
        // Idling runs any title update the page title posted, and the title given to invoke must
        // still be shown afterwards.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("Card offers", ((TextView) activity.findViewById(R.id.web_title)).getText().toString());
    }

    @Test
    public void newSchemeOpensTheRoutedScreenWithTheParamsAsExtras() {
        open(PAGE);
        // The android value picks the routed screen, the other params become extras with
        // "home%20page" decoded to "home page", and is_finish=1 closes the page.
        assertTrue(follow("r360scheme://newscheme?android=selectcity&from=home%20page&is_finish=1"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("home page", next.getStringExtra("from"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newSchemeOpensNoScreenThatIsNotRouted() {
        open(PAGE);
        // A full class name is not a route, so nothing starts and is_finish is ignored.
        follow("r360scheme://newscheme?android=com.obtenix.credit.app.push.ManufacturerNoticeActivity&is_finish=1");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void newSchemeNeedingLoginWhileLoggedOutGoesToLoginWithTheScreenAsNext() {
        // The scheme URL is opened as the page itself, so it is handled when the activity starts;
        // the routed screen rides on the login intent as EXTRA_NEXT_INTENT.
        open("r360scheme://newscheme?android=selectcity&needlogin=1");
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Intent next = login.getParcelableExtra(LoginActivity.EXTRA_NEXT_INTENT);
        assertEquals(SelectCityActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginSchemeAnswersThePageWhenLoggedIn() {
        logIn();
        open(PAGE);
        assertTrue(follow("r360scheme://login"));
        String js = web().getLastLoadedUrl();
        // The answer is a javascript:login call whose JSON holds the current user's uid.
        assertTrue(js, js.startsWith("javascript:login({") && js.contains("\"uid\":\"u1\""));
    }

    @Test
    public void loginSchemeAnswersNoPageOfAnotherHost() {
        logIn();
        open("https://pages.example.org/apply");
        assertTrue(follow("r360scheme://login"));
        // The login link is still handled, but the page on the other host gets no answer script.
        assertEquals("https://pages.example.org/apply", web().getLastLoadedUrl());
    }

    @Test
    public void loginBackWhileLoggedOutStartsLoginAndAnswersThePageWhenItReturns() {
        open(PAGE);
        assertTrue(follow("r360scheme://loginback"));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // While logged out, the page is not answered until LoginActivity returns.
        assertEquals(PAGE, web().getLastLoadedUrl());

        logIn();
        // A RESULT_OK from login answers the page and keeps it open.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        assertTrue(web().getLastLoadedUrl().startsWith("javascript:login({"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aCancelledLoginClosesThePageOnlyForLoginBack() {
        open(PAGE);
        assertTrue(follow("r360scheme://login"));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // A cancelled login after the login link leaves the page open.
        assertFalse(activity.isFinishing());

        assertTrue(follow("r360scheme://loginback"));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // A cancelled login after the loginback link finishes the page.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void goBackSchemeFinishes() {
        open(PAGE);
        assertTrue(follow("r360scheme://goback"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void telGoesToTheSystemAndHttpStaysInThePage() {
        open(PAGE);
        assertTrue(follow("tel:10086"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        // The tel link goes to the system as ACTION_VIEW, while an https link returns false so the
        // WebView loads it itself.
        assertFalse(follow("https://m.credit.example/next"));
    }

    @Test
    public void anOtherSchemeWithNoAppToastsInstead() {
        open(PAGE);
        // With activity checking on, starting an intent that nothing resolves fails, which sends
        // the activity down its toast path.
        shadowOf(app).checkActivities(true);
        assertTrue(follow("nosuchapp://open"));
        assertEquals("未发现该应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chooserAndCameraResultsReachThePageCallback() {
        open(PAGE);
        // A one-slot array lets the anonymous callback hand its value back to the test.
        final Uri[][] got = new Uri[1][];
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                got[0] = value;
            }
        };
        Uri picked = Uri.parse("content://media/1");
        web().getWebChromeClient().onShowFileChooser(null, callback, null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser is started for a result, and the data URI returned with RESULT_OK reaches
        // the callback as the only element.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, got[0][0]);

        got[0] = null;
        activity.openCameraImplForAndroid5(callback);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // A cancelled camera result gives the callback an empty array, not null.
        assertEquals(0, got[0].length);
    }

    @Test
    public void backGoesBackInThePageFirst() {
        open(PAGE);
        web().setCanGoBack(true);
        activity.findViewById(R.id.web_back).performClick();
        activity.onBackPressed();
        // With page history, both the toolbar back button and the back key go back in the page,
        // which makes two calls.
        assertEquals(2, web().getGoBackInvocations());
        assertFalse(activity.isFinishing());

        web().setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Without history, back finishes the page and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
