/*
 * Login screen that either skips ahead for a signed-in account or shows the phone-and-code form.
 * Observers are attached to the view model first, and their callbacks drive the flow: a successful
 * login starts a user-info sync, and the sync result calls openNextPage. That method starts the
 * caller's stored next intent, or a web view on the home page, and then finishes. getViewModel
 * creates the view model on first use and returns the same instance to the observers and
 * listeners.
 */
package com.obtenix.credit.app.login;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.obtenix.credit.app.R;
import com.obtenix.credit.app.base.BaseActivity;
import com.obtenix.credit.app.webview.MonitoringWebViewActivity;
import com.obtenix.credit.app.webview.WebViewActivity;
import com.bravirel.android.support.libsdk.SdkErrorLogger;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.cache.AppPrefs;
import com.bravirel.srouter.annotation.Route;

@Route(path = "Login", desc = "账户登录")
public class LoginActivity extends BaseActivity {
    private LoginViewModel viewModel;
    LoginLayout loginLayout;

    /**
     * Intent passed in by startLogin or startLoginForResult; when the activity is started without
     * it, this is null and openNextPage opens the web view instead.
     */
    private Intent nextIntent;
    public static final String EXTRA_NEXT_INTENT = "next_intent";

    public static void startLogin(@NonNull Activity activity, @NonNull Intent next) {
        activity.startActivity(new Intent(activity, LoginActivity.class).putExtra(EXTRA_NEXT_INTENT, next));
    }

    public static void startLoginForResult(@NonNull Activity activity, @NonNull Intent next, int request) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class).putExtra(EXTRA_NEXT_INTENT, next), request);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        nextIntent = getIntent().getParcelableExtra(EXTRA_NEXT_INTENT);

        // Observers are registered before the signed-in branch so that a sync started there
        // delivers its result to SyncUserObserver.
        observeViewModel();
        // A signed-in user with a stored home page URL leaves at once; without one, user info is
        // synced first to fetch it. Neither branch sets a layout, so loginLayout stays null.
        if (AccountManager.getInstance().isLogined()) {
            String url = AppPrefs.getHomePageUrl();
            if (TextUtils.isEmpty(url)) {
                getViewModel().syncUserInfo();
            } else {
                openNextPage(url);
            }
        } else {
            setContentView(R.layout.activity_login);
            initLoginLayout();
            SdkErrorLogger.logEvent("hhr_logpage", "page_start");
        }
    }

    private void initLoginLayout() {
        loginLayout = findViewById(R.id.login_layout);
        loginLayout.setLoginLayoutListener(new LoginActionListener(this));
        loginLayout.setAgreementUrl("https://protocol.example/app/protocol/AndroidProtocol");
    }

    final LoginViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        }
        return viewModel;
    }

    private void observeViewModel() {
        getViewModel().getLoadingLd().observe(this, new LoadingObserver(this));
        getViewModel().getSendVerifyCodeFail().observe(this, new ErrorMessageObserver(this));
        getViewModel().getLoginLd().observe(this, new LoginDataObserver(this));
        getViewModel().getSyncInfoLd().observe(this, new SyncUserObserver(this));
    }

    /**
     * 打开下一个界面
     */
    final void openNextPage(String homePageUrl) {
        if (nextIntent != null) {
            // RESULT_OK reaches a caller that used startLoginForResult.
            setResult(Activity.RESULT_OK);
            startActivity(nextIntent);
        } else {
            Intent intent = new Intent(this, MonitoringWebViewActivity.class);
            if (!TextUtils.isEmpty(homePageUrl)) {
                intent.putExtra(WebViewActivity.URL_EXTRA, homePageUrl);
            }
            startActivity(intent);
        }
        // finish runs on both branches, so the login screen leaves the back stack whichever page
        // was started.
        finish();
    }
}
