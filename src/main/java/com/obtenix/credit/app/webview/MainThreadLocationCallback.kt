package com.obtenix.credit.app.webview

import android.os.Handler
import android.os.Looper
import com.bravirel.android.support.lib3rdparty.loc.BaiduLocMgr
import com.bravirel.android.support.lib3rdparty.loc.JtLocation

/**
 * This class is used to post location to main thread.
 */
class MainThreadLocationCallback(internal val viewModel: MonitoringWvViewModel)
    : BaiduLocMgr.OnLocationCallback {

    /**
     * Location arrives on the locating thread, but LiveData value may only be set on the main
     * thread, so it is posted there.
     */
    override fun onLocation(location: JtLocation) {
        Handler(Looper.getMainLooper()).post(PostLocationRunnable(this, location))
    }
}
