/*
 * Answers whether the active network offers internet and whether it runs over Wi-Fi, both read
 * from its capabilities; with no active network the capabilities are null and both answer false.
 */
package com.lemon.vine.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

private fun capabilities(context: Context): NetworkCapabilities? {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return manager.getNetworkCapabilities(manager.activeNetwork)
}

fun isNetworkConnected(context: Context): Boolean =
    capabilities(context)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

fun isWifiConnected(context: Context): Boolean =
    capabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
