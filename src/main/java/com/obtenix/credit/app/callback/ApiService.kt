/*
 * Declares the app's remote endpoints as one interface: each method is bound to a URL by @Url,
 * takes its request fields as a string map marked @Params, and returns an RxJava Single that emits
 * one parsed response or an error. No implementation is written here; callers such as
 * LoginDataSource get an instance from HttpClientProvider.create and subscribe to the returned
 * Single. Some methods also carry @Encrypt with a type value, and the rest carry none.
 * requestLogout and requestCities take no parameters at all.
 */
package com.obtenix.credit.app.callback

import com.obtenix.credit.app.cities.bean.Cities
import com.obtenix.credit.app.cities.bean.CityInfo
import com.obtenix.credit.app.login.bean.LoginData
import com.obtenix.credit.app.login.bean.SyncUserData
import com.obtenix.credit.app.monitor.bean.MonitorBankDataNew240
import com.obtenix.credit.app.monitor.bean.SaveinMonitorSuccess
import com.bravirel.android.support.libsdk.http.annotation.Encrypt
import com.bravirel.android.support.libsdk.http.annotation.Params
import com.bravirel.android.support.libsdk.http.annotation.Url
import com.bravirel.app.common.deviceinfo.domain.UpdateDeviceInfoResult
import com.bravirel.app.common.domain.AppUpgradeInfo

import io.reactivex.Single

interface ApiService {

    /**
     * 写入设备信息
     */
    @Url(value = "https://device.platform.example/cloud/app/deviceInfo")
    @Encrypt(type = 2)
    fun uploadDeviceInfo(@Params params: Map<String, String>): Single<UpdateDeviceInfoResult>

    /**
     * 写入用户监测数据
     */
    @Url(value = "https://api.credit.example/credit/app/appv10/saveinmonitor")
    @Encrypt(type = 1)
    fun uploadMonitorData(@Params params: Map<String, String>): Single<SaveinMonitorSuccess>

    /**
     * 获取用户监测数据
     */
    @Url(value = "https://api.credit.example/credit/app/appv10/o2oapplymonitoroption")
    @Encrypt(type = 1)
    fun requestMonitoringData(@Params params: Map<String, String>): Single<MonitorBankDataNew240.MonitorData>

    @Url(value = "https://api.credit.example/credit/app/android/Upinfo")
    fun checkUpgrade(@Params params: Map<String, String>): Single<AppUpgradeInfo>

    /**
     * 提供定位的城市信息
     */
    @Url(value = "https://api.credit.example/credit/app/city/location")
    fun requestCity(@Params params: Map<String, String>): Single<CityInfo>

    /**
     * 同步用户信息
     */
    @Url(value = "https://api.credit.example/credit/app/account/sync")
    @Encrypt(type = 1)
    fun requestSyncUserInfo(@Params params: Map<String, String>): Single<SyncUserData>

    /**
     * 登入接口
     */
    @Url(value = "https://api.credit.example/credit/app/account/loginbyvcode")
    fun requestLogin(@Params params: Map<String, String>): Single<LoginData>

    /**
     * 退出接口
     */
    @Url(value = "https://api.credit.example/credit/app/account/logout")
    fun requestLogout():Single<String>

    /**
     * LoginDataSource fills this map with mobile and type "0", and it acts only on the error path
     * of the returned Single.
     */
    @Url(value = "https://api.credit.example/credit/app/account/smsvcode")
    fun requestSendVerifyCode(@Params params: Map<String, String>): Single<String>

    /**
     * 获取城市列表
     */
    @Url(value = "https://api.credit.example/credit/app/city/list")
    fun requestCities(): Single<Cities>

}
