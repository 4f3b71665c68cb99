package com.bravirel.android.support.lib3rdparty.loc

/**
 * A location fix as BaiduLocMgr hands it out. [isValid] is false when no fix could be had, and
 * then the coordinates mean nothing.
 */
class JtLocation(val latitude: Double, val longitude: Double) {
    var altitude: Double = 0.0
    var address: String? = null
    var isValid: Boolean = false
}
