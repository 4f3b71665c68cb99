package com.obtenix.credit.app.webview;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebView;

import com.obtenix.credit.app.PartnerApplication;
import com.obtenix.credit.app.cities.bean.CityInfo;
import com.obtenix.credit.app.login.LoginActivity;
import com.obtenix.credit.app.monitor.WebViewUtil;
import com.obtenix.credit.app.monitor.bean.MonitorBankDataNew240;
import com.obtenix.credit.app.monitor.bean.SaveinMonitorSuccess;
import com.bravirel.android.support.lib3rdparty.loc.JtLocation;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.cache.AppPrefs;
import com.bravirel.app.common.domain.AppUpgradeInfo;
import com.bravirel.app.common.ui.dialog.UpgradeDialogBuilder;
import com.bravirel.app.common.utils.UIUtil;
import com.bravirel.srouter.annotation.Route;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The home page. Besides the page itself it locates the device (the city found for the fix is
 * saved), checks for an app upgrade, and serves the page's monitor schemes:
 * <ul>
 * <li>r360scheme://monitor?card_id_md5=..&amp;apply_from=.. asks for the monitor options; pages
 * that load later and match one of its monitor urls get that url's input scripts;</li>
 * <li>r360scheme://saveinmonitor?data=&lt;url-encoded json object&gt; adds the object's values to
 * what was reported so far and uploads all of it; a success loads the answer's goto_url;</li>
 * <li>r360scheme://logout logs out and opens the login screen.</li>
 * </ul>
 */
@Route(name = "MonitoringWebView", path = "monitoringwebview")
public class MonitoringWebViewActivity extends WebViewActivity {
    private MonitoringWvViewModel viewModel;
    private MonitorBankDataNew240 monitorOption;
    private final JSONObject monitorData = new JSONObject();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Without a url of its own (push, router) it opens the home page the last sync stored.
        if (TextUtils.isEmpty(getIntent().getStringExtra(URL_EXTRA))) {
            getIntent().putExtra(URL_EXTRA, AppPrefs.getHomePageUrl());
        }
        PartnerApplication.isAppRunning = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadUrlWhenOnCreate() {
        viewModel = ViewModelProviders.of(this).get(MonitoringWvViewModel.class);
        viewModel.getLocationLd().observe(this, new Observer<JtLocation>() {
            @Override
            public void onChanged(@Nullable JtLocation location) {
                if (location != null && location.isValid()) {
                    AppPrefs.saveLocation(location);
                    viewModel.getCityByLocation(location);
                }
            }
        });
        viewModel.getCityInfoLd().observe(this, new Observer<CityInfo>() {
            @Override
            public void onChanged(@Nullable CityInfo cityInfo) {
                if (cityInfo != null && !cityInfo.hasError() && cityInfo.city_info != null) {
                    AppPrefs.saveCity(cityInfo.city_info.name, cityInfo.city_info.id);
                }
            }
        });
        viewModel.getUpgradeInfoLd().observe(this, new Observer<AppUpgradeInfo>() {
            @Override
            public void onChanged(@Nullable AppUpgradeInfo info) {
                if (info != null && info.hasUpgrade()) {
                    showUpgradeDialog(info);
                }
            }
        });
        viewModel.getRequestMonitorDataLd().observe(this, new Observer<MonitorBankDataNew240.MonitorData>() {
            @Override
            public void onChanged(@Nullable MonitorBankDataNew240.MonitorData data) {
                if (data != null && !data.hasError()) {
                    monitorOption = data.monitor_option;
                }
            }
        });
        viewModel.getUploadMonitorDataLd().observe(this, new Observer<SaveinMonitorSuccess>() {
            @Override
            public void onChanged(@Nullable SaveinMonitorSuccess result) {
                if (result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    mWebView.loadUrl(result.goto_url);
                } else {
                    UIUtil.INSTANCE.showToast(result.errMsg);
                }
            }
        });
        viewModel.startGetLocation();
        viewModel.checkUpgrade();
        super.loadUrlWhenOnCreate();
    }

    private void showUpgradeDialog(final AppUpgradeInfo info) {
        final UpgradeDialogBuilder builder = new UpgradeDialogBuilder(this).bindUpgradeInfo(info)
                .setCancelMode(info.isMandatory() ? UpgradeDialogBuilder.MODE_HIDE_CANCEL
                        : UpgradeDialogBuilder.MODE_SHOW_CANCEL);
        builder.setNextListener(new UpgradeDialogBuilder.UpgradeClickListener() {
            @Override
            public void onNextClick() {
                viewModel.downloadUpgrade(info.url, info.md5);
                // A mandatory upgrade keeps the dialog up while the package downloads.
                if (info.isMandatory()) {
                    builder.setNextEnabled(false);
                } else {
                    builder.dismiss();
                }
            }
        });
        builder.setCancelListener(new UpgradeDialogBuilder.UpgradeClickListener() {
            @Override
            public void onNextClick() {
                AppPrefs.setCancelUpgradeTime(System.currentTimeMillis());
                builder.dismiss();
            }
        });
        builder.show();
    }

    @Override
    protected void onWebViewPageFinished(WebView view, String url) {
        if (monitorOption == null || monitorOption.monitor_url == null || url == null) {
            return;
        }
        for (MonitorBankDataNew240.MonitorUri monitorUri : monitorOption.monitor_url) {
            if (!TextUtils.isEmpty(monitorUri.url) && url.startsWith(monitorUri.url)) {
                mHandler.obtainMessage(MSG_JS_INPUT, monitorUri.js_input_option).sendToTarget();
            }
        }
    }

    @Override
    protected boolean handleUrlForOtherScheme(@NonNull Activity activity, @NonNull String url, @NonNull Map<String, String[]> map) {
        if (url.startsWith("r360scheme://monitor?")) {
            viewModel.requestMonitoringData(firstValue(map, "card_id_md5"), firstValue(map, "apply_from"));
        } else if (url.startsWith("r360scheme://saveinmonitor")) {
            WebViewUtil.INSTANCE.parseJsonData(firstValue(map, "data"), monitorData);
            Map<String, String> data = new HashMap<>();
            Iterator<String> keys = monitorData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                data.put(key, monitorData.optString(key));
            }
            viewModel.uploadMonitorData(data);
        } else if (url.startsWith("r360scheme://logout")) {
            viewModel.requestLogout();
            AccountManager.getInstance().logout();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            return false;
        }
        return true;
    }

    private static String firstValue(Map<String, String[]> map, String key) {
        String[] values = map.get(key);
        return values == null || values.length == 0 ? "" : values[0];
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PartnerApplication.isAppRunning = false;
    }
}
