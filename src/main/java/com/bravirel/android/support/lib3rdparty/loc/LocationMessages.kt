/*
 * Message codes for BaiduLocMgr's handler thread; each value is one above the previous.
 */
package com.bravirel.android.support.lib3rdparty.loc

const val INIT = 1000
const val OBTAIN_LOC = INIT + 1
const val STOP_LOC = OBTAIN_LOC + 1
const val CLEAR = STOP_LOC + 1
