package com.bravirel.android.support.lib3rdparty.loc

import android.app.Application
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption

/**
 * This class is used to monitor Location Services.
 */
class BaiduLocMgr(app: Application) : LifecycleObserver {

    /**
     * The thread is started at construction, so every message is handled in order on this one
     * looper.
     */
    private val handler = HandlerThread("JtLocation").run {
        start()
        LocationHandler(app, looper)
    }

    fun attachLifecycleOwner(owner: LifecycleOwner) = owner.lifecycle.addObserver(this)

    /**
     * This method is used to start Location Service.
     * @param [onLocationCallback] We can obtain location from [onLocationCallback].[OnLocationCallback.onLocation]
     * when the location is obtained.
     * <p>Also, we shall call [release] when we want to give up location service.
     */
    fun startLocating(onLocationCallback: OnLocationCallback) {
        // Replaces any earlier callback; only the latest one receives the fix.
        handler.callback = onLocationCallback
        // INIT is queued ahead of OBTAIN_LOC, so the client exists by the time locating starts.
        if (!handler.isClientInit()) handler.sendEmptyMessage(INIT)
        handler.sendEmptyMessage(OBTAIN_LOC)
    }

    fun stopLocating() {
        handler.sendEmptyMessage(STOP_LOC)
    }

    /**
     * When we want to give up obtaining location, call this method to release associated resources.
     */
    fun release() {
        // CLEAR quits the looper, so later messages are dropped and locating cannot restart.
        handler.sendEmptyMessage(CLEAR)
    }

    /**
     * Fires only after attachLifecycleOwner has registered this observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        release()
    }

    interface OnLocationCallback {
        fun onLocation(location: JtLocation)
    }

    private class LocationHandler(private val context: Application,
                                  looper: Looper) : Handler(looper) {

        internal var callback: OnLocationCallback? = null
        private var client: LocationClient? = null
        private var loc: JtLocation? = null

        override fun handleMessage(msg: Message) {
            msg?.run {
                when (what) {
                    INIT -> init(context)
                    OBTAIN_LOC -> obtainLoc()
                    STOP_LOC -> stopLoc()
                    CLEAR -> clear()
                }
            }
        }

        internal fun isClientInit() = client != null

        private fun init(context: Context) {
            // A second INIT, sent before the first was handled, keeps the client already made.
            if (client != null) return
            client = LocationClient(context).apply {
                with(LocationClientOption()) {
                    locationMode = LocationClientOption.LocationMode.Hight_Accuracy
                    // Requests a fix every 1000 ms until the client is stopped.
                    setScanSpan(1000)
                    isOpenGps = true
                    setEnableSimulateGps(false)
                    setIgnoreKillProcess(true)
                    setIsNeedAddress(true)
                    setLocOption(this)
                }
                registerLocationListener(BDLocationListener { location ->
                    location?.run {
                        val jtLoc = JtLocation(latitude = latitude, longitude = longitude)
                        jtLoc.altitude = altitude
                        jtLoc.address = addrStr
                        // valid for location type 61 or when a latitude is set
                        jtLoc.isValid = locType == BDLocation.TypeGpsLocation || latitude != Double.MIN_VALUE
                        // Cached so a later OBTAIN_LOC can answer without restarting the client.
                        this@LocationHandler.loc = jtLoc
                        this@LocationHandler.notifyLoc()
                    }
                })
            }
        }

        private fun obtainLoc() {
            // A cached fix is returned at once and never refreshed by this path.
            if (loc != null) {
                notifyLoc()
            } else {
                client?.start()
            }
        }

        /**
         * Needs both a callback and a fix; stopping first makes one request yield one delivery.
         */
        private fun notifyLoc() {
            if (callback != null && loc != null) {
                stopLoc()
                callback!!.onLocation(loc!!)
            }
        }

        private fun stopLoc() {
            client?.stop()
        }

        private fun clear() {
            // With the callback gone, no further location is delivered.
            callback = null
            client?.stop()
            client = null
            // This looper belongs to the handler's own thread, which ends here.
            Looper.myLooper()?.quit()
        }
    }
}
