package com.obtenix.credit.app;

import com.bravirel.srouter.api.RouterIndexProvider;
import com.bravirel.srouter.api.RouterInfo;

public class PartnerRouterIndex implements RouterIndexProvider {
    private RouterInfo sRouterInfo = new RouterInfo();


    /**
     * Each entry maps a route name to an activity class name as a plain string. Renaming or moving
     * an activity needs a matching edit here, and the compiler will not catch a mismatch.
     */
    public PartnerRouterIndex() {
        // 第一个参数router名字；第二个参数对应具体activity 全路径
        sRouterInfo.put("webview", "com.obtenix.credit.app.webview.WebViewActivity");
        sRouterInfo.put("selectcity","com.obtenix.credit.app.cities.SelectCityActivity");
        sRouterInfo.put("monitoringwebview","com.obtenix.credit.app.webview.MonitoringWebViewActivity");
        sRouterInfo.put("login", "com.obtenix.credit.app.login.LoginActivity");

    }

    /**
     * Returns the same instance on every call, so a change made by a caller changes the index
     * itself.
     */
    @Override
    public RouterInfo getRouterIndex() {
        return sRouterInfo;
    }
}
