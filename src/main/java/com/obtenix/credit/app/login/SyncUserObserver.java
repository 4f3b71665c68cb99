/*
 * Finishes the login flow after a user-info sync. A successful response saves the mobile, the
 * partner flag, the home page URL and the crawl script in the account and app preferences, and
 * then the activity moves on. On a null or failed response it still moves on, with a null home
 * page, so the web view opens without a URL extra.
 */
package com.obtenix.credit.app.login;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.obtenix.credit.app.login.bean.SyncUserData;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.cache.AppPrefs;

class SyncUserObserver implements Observer {
    final LoginActivity activity;

    SyncUserObserver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(@Nullable Object syncUserData) {
        handleSyncUser((SyncUserData) syncUserData);
    }

    public void handleSyncUser(@Nullable SyncUserData syncUserData) {
        String homePage = null;
        if (syncUserData != null && !syncUserData.hasError()) {
            // 同步系统信息
            AccountManager.getInstance().saveMobile(syncUserData.mobile);
            AccountManager.getInstance().saveIsCopartner(syncUserData.is_copartner);
            homePage = syncUserData.home_page;
            // The stored home page lets a later launch of LoginActivity skip the sync and open the
            // page directly.
            AppPrefs.setHomePageUrl(syncUserData.home_page);
            AppPrefs.setCrawlCommonJs(syncUserData.crawl_common_js);
        }
        activity.openNextPage(homePage);
    }
}
