package com.obtenix.credit.app.webview

import com.bravirel.android.support.lib3rdparty.loc.JtLocation

/**
 * This class is used to set location data in main thread.
 */
class PostLocationRunnable(
        private val locationCallback: MainThreadLocationCallback,
        private val location: JtLocation
) : Runnable {

    /**
     * Runs on the main looper, where assigning the LiveData value is allowed.
     */
    override fun run() {
        locationCallback.viewModel.locationLd.value = location
    }

}
