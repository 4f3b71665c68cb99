package com.bravirel.android.support.libsdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.bravirel.android.support.libsdk.http.core.ApiRequest;
import com.bravirel.android.support.libsdk.http.core.CookieStore;
import com.bravirel.android.support.libsdk.http.exceptions.JtException;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.domain.AppUpgradeInfo;
import com.obtenix.credit.app.callback.ApiService;
import com.obtenix.credit.app.cities.bean.Cities;
import com.obtenix.credit.app.cities.bean.CityInfo;
import com.obtenix.credit.app.login.bean.LoginData;
import com.obtenix.credit.app.login.bean.SyncUserData;
import com.obtenix.credit.app.monitor.bean.MonitorBankDataNew240;
import com.obtenix.credit.app.monitor.bean.SaveinMonitorSuccess;
import com.obtenix.credit.app.testing.MainLooper;
import com.obtenix.credit.app.testing.StubServer;
import com.obtenix.credit.app.upgrade.UpgradeUtil;
import com.obtenix.credit.app.webview.MonitoringWvDataSource;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * ApiService against the stand-in server: one test per endpoint family (sec_level 0, 1 and 2
 * among them) and the failure codes.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    private ApiService api;
    private String base;

    @Before
    public void setUp() {
        base = StubServer.start();
        api = HttpClientProvider.create(ApiService.class);
    }

    @After
    public void tearDown() {
        System.setProperty("credit.server", base);
    }

    /** Holds what reached the observer, and whether it came on the main thread. */
    static class Result<T> extends JtBaseSingleObserver<T> {
        final boolean[] done = new boolean[1];
        T value;
        JtException error;
        boolean onMain;

        @Override
        public void onSuccess(T t) {
            value = t;
            finish();
        }

        @Override
        public void onError(JtException e) {
            error = e;
            finish();
        }

        void finish() {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done[0] = true;
        }
    }

    static <T> Result<T> call(Single<T> single) throws InterruptedException {
        final Result<T> result = new Result<>();
        single.subscribe(result);
        MainLooper.idleUntil(() -> result.done[0]);
        assertTrue("delivered off the main thread", result.onMain);
        return result;
    }

    static <T> T ok(Single<T> single) throws InterruptedException {
        Result<T> result = call(single);
        assertNull(result.error == null ? null : result.error.code + " " + result.error.msg, result.error);
        return result.value;
    }

    private String login(String mobile) throws InterruptedException {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", "0");
        ok(api.requestSendVerifyCode(params));
        params.put("vcode", StubServer.smsCode(mobile));
        LoginData login = ok(api.requestLogin(params));
        assertTrue(login.ticket.length() > 16);
        AccountManager.getInstance().login(login.userid, login.ticket);
        return login.userid;
    }

    @Test
    public void accountSmsLoginSyncLogoutAndTheUnknownTicket() throws Exception {
        String userId = login("13812345678");

        SyncUserData user = ok(api.requestSyncUserInfo(Collections.singletonMap("ticket", AccountManager.getInstance().getTicket())));
        assertEquals(userId, user.uid);
        assertEquals("13812345678", user.mobile);
        assertEquals(base + "/page/home.html", user.home_page);

        ok(api.requestLogout());
        // The ended session answers 10002, which signs the account out before onError.
        Result<SyncUserData> again = call(api.requestSyncUserInfo(Collections.<String, String>emptyMap()));
        assertEquals(10002, again.error.code);
        assertEquals("", AccountManager.getInstance().getTicket());
    }

    @Test
    public void cityListIsGroupedByLetterAndLocationGivesTheNearestCity() throws Exception {
        Cities cities = ok(api.requestCities());
        assertEquals("北京", cities.words.B.get(0).name);
        assertTrue(cities.hot.size() > 3);

        Map<String, String> params = new HashMap<>();
        params.put("lat", "30.3");
        params.put("lng", "120.1");
        CityInfo city = ok(api.requestCity(params));
        assertEquals("杭州", city.city_info.name);
    }

    @Test
    public void upgradeCheckOffersTheServedPackage() throws Exception {
        final AppUpgradeInfo[] info = new AppUpgradeInfo[1];
        final boolean[] done = new boolean[1];
        UpgradeUtil.checkUpgrade(result -> {
            info[0] = result;
            done[0] = true;
        });
        MainLooper.idleUntil(() -> done[0]);
        assertTrue(info[0].hasUpgrade());
        assertEquals(base + "/files/credit-101.apk", info[0].url);
        assertEquals(32, info[0].md5.length());
    }

    @Test
    public void monitorOptionsAndUploadAtSecLevelOne() throws Exception {
        String userId = login("13887654321");
        MonitoringWvDataSource source = new MonitoringWvDataSource();
        final Object[] got = new Object[2];
        final boolean[] done = new boolean[1];
        source.requestMonitoringData("4eae95686d59675e4c367486ee80b33c", "test", data -> {
            got[0] = data;
            done[0] = true;
        });
        MainLooper.idleUntil(() -> done[0]);
        MonitorBankDataNew240.MonitorData data = (MonitorBankDataNew240.MonitorData) got[0];
        assertEquals("Example Bank", data.monitor_option.bank_name);
        assertEquals(base + "/page/apply.html", data.monitor_option.monitor_url.get(0).url);

        done[0] = false;
        source.uploadMonitorData(Collections.singletonMap("name", "张三"), saved -> {
            got[1] = saved;
            done[0] = true;
        });
        MainLooper.idleUntil(() -> done[0]);
        assertTrue(((SaveinMonitorSuccess) got[1]).isSuccess());
        String stored = new String(Files.readAllBytes(new File(StubServer.dataDir(), "saveinmonitor.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(stored, stored.contains(userId + " {\"name\":\"张三\""));
    }

    @Test
    public void deviceInfoTravelsAtSecLevelTwo() throws Exception {
        assertNotNull(ok(api.uploadDeviceInfo(Collections.singletonMap("model", "robolectric-x"))));
        String stored = new String(Files.readAllBytes(new File(StubServer.dataDir(), "deviceinfo.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(stored, stored.contains("\"model\":\"robolectric-x\""));
    }

    @Test
    public void failuresArriveAsJtExceptionCodes() throws Exception {
        int freePort;
        try (ServerSocket socket = new ServerSocket(0)) {
            freePort = socket.getLocalPort();
        }
        System.setProperty("credit.server", "http://127.0.0.1:" + freePort);
        assertEquals(1001, call(api.requestCities()).error.code);

        final String[] answer = new String[1];
        final int[] status = new int[1];
        HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bad.createContext("/", exchange -> {
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status[0], body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        bad.start();
        try {
            System.setProperty("credit.server", "http://127.0.0.1:" + bad.getAddress().getPort());
            answer[0] = "<html>busy</html>";
            status[0] = 503;
            assertEquals(503, call(api.requestCities()).error.code);
            status[0] = 200;
            assertEquals(1002, call(api.requestCities()).error.code);
        } finally {
            bad.stop(0);
        }

        System.setProperty("credit.server", base);
        Map<String, String> params = new HashMap<>();
        params.put("mobile", "13800000001");
        params.put("vcode", "000000x");
        JtException wrongCode = call(api.requestLogin(params)).error;
        assertEquals(1, wrongCode.code);
        assertEquals("wrong or expired verification code", wrongCode.msg);
    }

    @Test
    public void emptyDataGivesAnEmptyResult() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", "13800000002");
        params.put("type", "0");
        LoginData empty = ok(new ApiRequest.RequestBuilder().setUrl("https://api.credit.example/credit/app/account/smsvcode")
                .addParams(params).build().toSingle(LoginData.class));
        assertNull(empty.ticket);
    }

    @Test
    public void cookiesGoOnlyToTheDomainAndItsSubdomains() {
        CookieStore store = new CookieStore();
        assertEquals(2, store.loadForRequest(HttpUrl.get("https://api.credit.example/")).size());
        assertTrue(store.loadForRequest(HttpUrl.get("https://othercredit.example/")).isEmpty());
    }

    @Test
    public void aResponseCookieKeepsTheEarlierOnesOfTheHost() {
        CookieStore store = new CookieStore();
        HttpUrl url = HttpUrl.get("https://api.credit.example/");
        store.saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "session=1")));
        store.saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "lang=zh")));
        String sent = store.loadForRequest(url).toString();
        assertTrue(sent, sent.contains("session=1") && sent.contains("lang=zh"));
    }
}
