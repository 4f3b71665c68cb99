/*
 * Forwards the layout's two user actions to the activity's view model: a code request sends the
 * phone, and a login tap sends phone and code.
 */
package com.obtenix.credit.app.login;

import com.bravirel.android.support.libsdk.SdkErrorLogger;

class LoginActionListener implements LoginLayout.OnLoginListener {
    final LoginActivity activity;

    LoginActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCodeRequest(String phone) {
        activity.getViewModel().requestSendVerifyCode(phone);
    }

    @Override
    public void onLogin(String phone, String code) {
        activity.getViewModel().requestLogin(phone, code);
        // The analytics event is logged after the login request starts, once per tap.
        SdkErrorLogger.logEvent("hhr_logpage", "hhr_logpage_login");
    }
}
