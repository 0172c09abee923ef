/*
 * Asks ConnectivityManager for the active network; when there is none, activeNetworkInfo is null
 * and the safe call makes the result false.
 */
package com.galvilio.norleRix.http

import android.content.Context
import android.net.ConnectivityManager

/** Whether the device has a connected network. */
object NetUtil {
    @JvmStatic
    fun checkNetWork(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }
}
