package com.bravirel.android.support.lib3rdparty

/**
 * Marker interface.
 */
interface KeepInterface {
}
