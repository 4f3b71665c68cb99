/*
 * Wraps the server calls used by the monitoring web view: city lookup from coordinates, fetching
 * and uploading monitoring data, and logout. Upgrade checks and downloads are handed to
 * UpgradeUtil. Each request builds a string map, gets an ApiService from HttpClientProvider and
 * subscribes once. Success and failure both reach the caller through the same Callback2.onResult,
 * so a failure arrives as a fresh bean with errMsg applied to the exception's message and code,
 * never as a thrown exception.
 */
package com.obtenix.credit.app.webview

import com.obtenix.credit.app.callback.ApiService
import com.obtenix.credit.app.callback.Callback2
import com.obtenix.credit.app.cities.bean.CityInfo
import com.obtenix.credit.app.monitor.bean.MonitorBankDataNew240
import com.obtenix.credit.app.monitor.bean.SaveinMonitorSuccess
import com.obtenix.credit.app.upgrade.UpgradeUtil
import com.bravirel.android.support.lib3rdparty.loc.JtLocation
import com.bravirel.android.support.libsdk.http.HttpClientProvider
import com.bravirel.android.support.libsdk.http.JtBaseSingleObserver
import com.bravirel.android.support.libsdk.http.exceptions.JtException
import com.bravirel.app.common.domain.AppUpgradeInfo

class MonitoringWvDataSource {
    fun requestCityByLocation(location: JtLocation, callback: Callback2<CityInfo>) {
        val params = mutableMapOf<String, String>()
        // Coordinates go out as decimal strings from Double.toString, so a latitude of 31.23 is
        // sent as "31.23".
        params["lat"] = location.latitude.toString()
        params["lng"] = location.longitude.toString()
        HttpClientProvider.create(ApiService::class.java)
            .requestCity(params)
            .subscribe(object : JtBaseSingleObserver<CityInfo>() {
                override fun onSuccess(cityInfo: CityInfo) {
                    callback.onResult(cityInfo)
                }

                override fun onError(ex: JtException) {
                    // onResult carries no separate status, so callers can only tell this failure
                    // from a success by the fields that errMsg sets on the new CityInfo.
                    callback.onResult(CityInfo().errMsg(ex.msg, ex.code))
                }

            })
    }

    /**
     * Delegates directly to UpgradeUtil; no request or parameter map is built here.
     */
    fun checkUpgrade(callback: Callback2<AppUpgradeInfo>) {
        UpgradeUtil.checkUpgrade(callback)
    }

    fun downloadUpgrade(url: String, md5: String) {
        UpgradeUtil.downloadApk(url, md5)
    }

    fun requestMonitoringData(
        cardIdMd5: String,
        applyFrom: String,
        callback: Callback2<MonitorBankDataNew240.MonitorData>
    ) {
        val params: MutableMap<String, String> = mutableMapOf()
        // The value is sent exactly as passed under card_id_md5; no hashing happens in this
        // method.
        params["card_id_md5"] = cardIdMd5
        params["apply_from"] = applyFrom
        HttpClientProvider.create(ApiService::class.java)
            .requestMonitoringData(params)
            .subscribe(object : JtBaseSingleObserver<MonitorBankDataNew240.MonitorData>() {
                override fun onSuccess(monitorData: MonitorBankDataNew240.MonitorData) {
                    callback.onResult(monitorData)
                }

                override fun onError(ex: JtException) {
                    // As with the city lookup, errors become an empty MonitorData tagged with the
                    // exception's msg and code, so the same callback handles both outcomes.
                    callback.onResult(MonitorBankDataNew240.MonitorData().errMsg(ex.msg, ex.code))
                }

            })
    }

    /**
     * The caller's map is sent unchanged, so its keys must already be the names the upload
     * endpoint reads.
     */
    fun uploadMonitorData(data: Map<String, String>, callback: Callback2<SaveinMonitorSuccess>) {
        HttpClientProvider.create(ApiService::class.java)
            .uploadMonitorData(data)
            .subscribe(object : JtBaseSingleObserver<SaveinMonitorSuccess>() {
                override fun onSuccess(result: SaveinMonitorSuccess) {
                    callback.onResult(result)
                }

                override fun onError(ex: JtException) {
                    callback.onResult(SaveinMonitorSuccess().errMsg(ex.msg, ex.code))
                }

            })
    }

    //退出
    fun requestLogout() {
        // Both handlers are empty, so neither the logout result nor any error reaches a caller,
        // callback or LiveData.
        HttpClientProvider.create(ApiService::class.java)
            .requestLogout()
            .subscribe(object : JtBaseSingleObserver<String>() {
                override fun onSuccess(result: String) {
                }

                override fun onError(ex: JtException) {
                }

            })
    }
}
