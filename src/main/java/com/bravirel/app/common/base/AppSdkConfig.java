package com.bravirel.app.common.base;

import com.bravirel.android.support.libsdk.SdkConfig;
import com.bravirel.android.support.libsdk.http.HttpClientProvider;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.cache.AppPrefs;
import com.bravirel.app.common.utils.CommonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers SdkConfig from the signed-in account, the stored city and the device id.
 */
class AppSdkConfig implements SdkConfig.Provider, SdkConfig.Settings, SdkConfig.UserInfo {
    /**
     * The same id the page login sends for this app.
     */
    private static final String APP_ID = "14";
    private static final String DOMAIN = "credit.example";
    private static final String UPLOAD_URL = "https://log.credit.example/log/upload";

    @Override
    public String getUid() {
        return AccountManager.getInstance().getUserId();
    }

    @Override
    public String getAppId() {
        return APP_ID;
    }

    @Override
    public String getTicket() {
        return AccountManager.getInstance().getTicket();
    }

    @Override
    public String getDomain() {
        return DOMAIN;
    }

    @Override
    public Map<String, String> getCookies() {
        Map<String, String> cookies = new HashMap<>();
        cookies.put("uid", getUid());
        cookies.put("ticket", getTicket());
        return cookies;
    }

    @Override
    public boolean isHostCheckEnabled() {
        return true;
    }

    /**
     * The server no longer takes the ticket: the account is signed out.
     */
    @Override
    public void onTokenMissing() {
        AccountManager.getInstance().logout();
    }

    @Override
    public String getDeviceId() {
        return CommonUtil.getUUID();
    }

    /**
     * Pointed at the "credit.server" setting like every other host.
     */
    @Override
    public String getUploadUrl() {
        return HttpClientProvider.redirect(UPLOAD_URL);
    }

    @Override
    public String getUserId() {
        return AccountManager.getInstance().getUserId();
    }

    @Override
    public String getCityId() {
        return AppPrefs.getCityId();
    }
}
