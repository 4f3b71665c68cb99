/*
 * Copies each monitor data result given to this Callback2 into the view model's
 * requestMonitorDataLd.
 */
package com.obtenix.credit.app.webview

import com.obtenix.credit.app.monitor.bean.MonitorBankDataNew240
import com.obtenix.credit.app.callback.Callback2

/**
 * Retrieve monitor data callback.
 */
class MonitorDataCallback(private val viewModel: MonitoringWvViewModel)
    : Callback2<MonitorBankDataNew240.MonitorData> {

    override fun onResult(data: MonitorBankDataNew240.MonitorData?) {
        // A null result replaces the previous value rather than being ignored.
        viewModel.requestMonitorDataLd.value = data
    }
}
