/*
 * Handles the login response. On success it stores the user id and ticket in the account manager
 * and starts a user-info sync, whose result later moves the activity on. On an error it shows the
 * error message as a toast.
 */
package com.obtenix.credit.app.login;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.obtenix.credit.app.login.bean.LoginData;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.utils.UIUtil;

class LoginDataObserver implements Observer {
    final LoginActivity activity;

    LoginDataObserver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(@Nullable Object loginData) {
        handleLogin((LoginData) loginData);
    }

    public void handleLogin(@Nullable LoginData loginData) {
        // A null value is ignored, so the form stays as it is with no message.
        if (loginData != null) {
            if (!loginData.hasError()) {
                // 登录成功
                AccountManager.getInstance().login(loginData.userid, loginData.ticket);
                activity.getViewModel().syncUserInfo();
            } else {
                UIUtil.INSTANCE.showToast(loginData.errMsg);
            }

        }
    }
}
