/*
 * Holds the LiveData that a monitoring web view screen observes: location, city, upgrade info, and
 * the results of fetching and uploading monitoring data. Each request method forwards to a single
 * MonitoringWvDataSource and passes it a callback built with this view model, so results come back
 * through those callbacks rather than as return values. downloadUpgrade and requestLogout pass no
 * callback and report nothing back.
 */
package com.obtenix.credit.app.webview

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.obtenix.credit.app.cities.bean.CityInfo
import com.obtenix.credit.app.monitor.bean.MonitorBankDataNew240
import com.obtenix.credit.app.monitor.bean.SaveinMonitorSuccess
import com.bravirel.android.support.lib3rdparty.loc.BaiduLocMgr
import com.bravirel.android.support.lib3rdparty.loc.JtLocation
import com.bravirel.app.common.base.AppContextHolder
import com.bravirel.app.common.domain.AppUpgradeInfo

class MonitoringWvViewModel() : ViewModel() {
    /**
     * The data source has no fields, so this instance carries no state between requests.
     */
    private val dataSource = MonitoringWvDataSource()
    val locationLd = MutableLiveData<JtLocation>()
    val cityInfoLd = MutableLiveData<CityInfo>()
    val upgradeInfoLd = MutableLiveData<AppUpgradeInfo>()

    val requestMonitorDataLd = MutableLiveData<MonitorBankDataNew240.MonitorData>()
    val uploadMonitorDataLd = MutableLiveData<SaveinMonitorSuccess>()

    fun startGetLocation() {
        // A new BaiduLocMgr is built on the application context on every call, and the location
        // fix is handed to MainThreadLocationCallback along with this view model.
        BaiduLocMgr(AppContextHolder.baseApplication).startLocating(MainThreadLocationCallback(this))
    }

    fun getCityByLocation(location: JtLocation) {
        dataSource.requestCityByLocation(location, CityInfoCallback(this))
    }

    fun checkUpgrade() {
        dataSource.checkUpgrade(AppUpgradeCallback(this))
    }

    fun downloadUpgrade(url: String, md5: String) {
        dataSource.downloadUpgrade(url, md5)
    }

    fun requestMonitoringData(cardIdMd5: String, applyFrom: String) {
        // The result reaches observers through MonitorDataCallback, which holds this view model,
        // not through a return value.
        dataSource.requestMonitoringData(cardIdMd5, applyFrom, MonitorDataCallback(this))
    }

    fun uploadMonitorData(data: Map<String, String>) {
        dataSource.uploadMonitorData(data, SaveinSuccessCallback(this))
    }

    //退出
    fun requestLogout() {
        // No LiveData is updated for logout, because the data source drops both its success and
        // its failure.
        dataSource.requestLogout()
    }

}
