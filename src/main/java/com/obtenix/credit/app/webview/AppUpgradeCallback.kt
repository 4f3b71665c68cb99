/*
 * Puts each AppUpgradeInfo result given to this Callback2 into the view model's upgradeInfoLd.
 */
package com.obtenix.credit.app.webview

import com.bravirel.app.common.domain.AppUpgradeInfo
import com.obtenix.credit.app.callback.Callback2

/**
 * Retrieve app upgrade info callback.
 */
class AppUpgradeCallback(internal val viewModel: MonitoringWvViewModel) : Callback2<AppUpgradeInfo> {

    override fun onResult(info: AppUpgradeInfo?) {
        // A null result is stored as it is, not skipped.
        viewModel.upgradeInfoLd.value = info
    }

}
