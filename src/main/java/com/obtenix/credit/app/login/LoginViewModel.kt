/*
 * Holds the login screen's LiveData and forwards user actions to LoginDataSource, with results
 * arriving through callbacks that set those LiveData values.
 */
package com.obtenix.credit.app.login

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.obtenix.credit.app.http.OnDataCallback
import com.obtenix.credit.app.login.bean.LoginData
import com.obtenix.credit.app.login.bean.SyncUserData
import com.bravirel.app.common.account.AccountManager

class LoginViewModel : ViewModel() {

    private val dataSource = LoginDataSource()
    val loadingLd = MutableLiveData<Boolean>()

    val sendVerifyCodeFail = MutableLiveData<String>()

    val loginLd = MutableLiveData<LoginData>()
    val syncInfoLd = MutableLiveData<SyncUserData>()

    fun requestSendVerifyCode(phone: String) {
        dataSource.requestSendVerifyCode(phone, LoginTextCallback(this))

    }

    fun requestLogin(phone: String, code: String) {
        // Loading is raised before the request and cleared in onResult, which runs on success and
        // on failure alike because the data source wraps errors in LoginData.
        loadingLd.value = true
        dataSource.requestLogin(phone, code, object : OnDataCallback<LoginData> {

            override fun onResult(data: LoginData) {
                loadingLd.value = false
                loginLd.value = data
            }

        })
    }

    fun syncUserInfo() {
        // Reads the ticket from AccountManager at call time; unlike requestLogin, the loading flag
        // is not touched here.
        dataSource.requestSyncUserInfo(AccountManager.getInstance().ticket, SyncUserDataCallback(this))

    }

}
