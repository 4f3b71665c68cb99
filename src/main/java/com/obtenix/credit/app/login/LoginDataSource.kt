/*
 * Runs the login flow's network calls: each method builds a string map of request fields, creates
 * an ApiService through HttpClientProvider, subscribes with a JtBaseSingleObserver, and hands the
 * outcome to the caller's OnDataCallback. No state is kept between calls. Login and sync report
 * failures through the same onResult as successes, by putting the error's message and code into a
 * fresh bean with errMsg.
 */
package com.obtenix.credit.app.login

import com.obtenix.credit.app.callback.ApiService
import com.obtenix.credit.app.http.OnDataCallback
import com.obtenix.credit.app.login.bean.LoginData
import com.obtenix.credit.app.login.bean.SyncUserData
import com.bravirel.android.support.libsdk.http.HttpClientProvider
import com.bravirel.android.support.libsdk.http.JtBaseSingleObserver
import com.bravirel.android.support.libsdk.http.exceptions.JtException

class LoginDataSource {

    fun requestSendVerifyCode(phone: String, callback: OnDataCallback<String>) {
        val map = HashMap<String,String>(1)
        map["mobile"] = phone
        map["type"] = "0"
        HttpClientProvider.create(ApiService::class.java)
                .requestSendVerifyCode(map)
                .subscribe(object : JtBaseSingleObserver<String>() {

                    override fun onSuccess(data: String) {
                        // only failures are reported to the callback
                    }

                    override fun onError(ex: JtException) {
                        // The failure message itself becomes the callback's String, so any result
                        // the caller receives means the send failed.
                        callback.onResult(ex.msg)
                    }

                })

    }

    fun requestLogin(phone: String, code: String, callback: OnDataCallback<LoginData>) {
        val map = HashMap<String,String>(1)
        map["mobile"] = phone
        map["vcode"] = code
        HttpClientProvider.create(ApiService::class.java)
                .requestLogin(map)
                .subscribe(object : JtBaseSingleObserver<LoginData>() {

                    override fun onSuccess(data: LoginData) {
                        callback.onResult(data)
                    }

                    override fun onError(ex: JtException) {
                        // A new LoginData carries the error's message and code, so the caller's
                        // single onResult sees failures as well as successes.
                        callback.onResult(LoginData().errMsg(ex.msg,ex.code))
                    }

                })

    }

    fun requestSyncUserInfo(ticket: String, callback: OnDataCallback<SyncUserData>){
        val map = HashMap<String,String>(1)
        map["ticket"] = ticket
        HttpClientProvider.create(ApiService::class.java)
                .requestSyncUserInfo(map)
                .subscribe(object : JtBaseSingleObserver<SyncUserData>(){

                    override fun onSuccess(data: SyncUserData) {
                        callback.onResult(data)
                    }

                    override fun onError(ex: JtException) {
                        // Same pattern as login: a fresh SyncUserData carries the message and
                        // code, so the callback cannot tell the two cases apart by call alone.
                        callback.onResult(SyncUserData().errMsg(ex.msg,ex.code))
                    }

                })

    }

}
