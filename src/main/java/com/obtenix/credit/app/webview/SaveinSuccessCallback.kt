/*
 * Puts each SaveinMonitorSuccess result given to this Callback2 into the view model's
 * uploadMonitorDataLd.
 */
package com.obtenix.credit.app.webview

import com.obtenix.credit.app.monitor.bean.SaveinMonitorSuccess
import com.obtenix.credit.app.callback.Callback2

/**
 * Save in success callback.
 */
class SaveinSuccessCallback(internal val viewModel: MonitoringWvViewModel)
    : Callback2<SaveinMonitorSuccess> {

    override fun onResult(success: SaveinMonitorSuccess?) {
        // Null is stored too, so it replaces any earlier success.
        viewModel.uploadMonitorDataLd.value = success
    }
}
