/*
 * Stores each city info result given to this Callback2 in the view model's cityInfoLd.
 */
package com.obtenix.credit.app.webview

import com.obtenix.credit.app.cities.bean.CityInfo
import com.obtenix.credit.app.callback.Callback2

/**
 * Retrieve city info callback.
 */
class CityInfoCallback(internal val viewModel: MonitoringWvViewModel)
    : Callback2<CityInfo> {

    override fun onResult(cityInfo: CityInfo?) {
        // A null result replaces any earlier city.
        viewModel.cityInfoLd.value = cityInfo
    }
}
