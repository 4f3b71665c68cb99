/*
 * Helpers tied to the application context: dp-to-pixel conversion, screen size and short toasts.
 */
package com.bravirel.app.common.utils

import android.widget.Toast
import com.bravirel.app.common.base.AppContextHolder

object UIUtil {

    private val displayMetrics get() = AppContextHolder.context.resources.displayMetrics

    /**
     * Adding 0.5 before truncating rounds: 10dp at density 2.75 gives 27.5 + 0.5, so 28.
     */
    fun dipToPixels(dip: Float): Int = (dip * displayMetrics.density + 0.5f).toInt()

    fun showToast(message: String?) {
        Toast.makeText(AppContextHolder.context, message, Toast.LENGTH_SHORT).show()
    }

    fun getScreenWidth(): Int = displayMetrics.widthPixels

    fun getScreenHeight(): Int = displayMetrics.heightPixels
}
