// Stand-in for the Baidu location SDK's LocationClient (not served by any registry). No location
// engine is rebuilt: it reads Android's last known location (GPS provider first when openGps is
// set, then the network provider) and hands it to the listeners as a BDLocation, on the main
// thread, once or every scanSpan ms until stop(). The coordinates stay as Android gives them (no
// change of coorType). With no location, no permission or no privacy consent the listeners get
// null. Address parts come from Android's Geocoder when the option asks for them.
package com.baidu.location

import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import java.io.IOException

class LocationClient(context: Context) {
    private val context: Context = context.applicationContext ?: context
    private val handler = Handler(Looper.getMainLooper())
    private val listeners = mutableListOf<BDAbstractLocationListener>()
    private var started = false
    var locOption = LocationClientOption()

    private val scan = object : Runnable {
        override fun run() {
            val location = locate()
            listeners.toList().forEach { it.onReceiveLocation(location) }
            if (started && locOption.scanSpan >= 1000) {
                handler.postDelayed(this, locOption.scanSpan.toLong())
            }
        }
    }

    fun registerLocationListener(listener: BDAbstractLocationListener) {
        listeners.add(listener)
    }

    fun start() {
        if (started) return
        started = true
        handler.post(scan)
    }

    fun stop() {
        started = false
        handler.removeCallbacks(scan)
    }

    private fun locate(): BDLocation? {
        if (!agreePrivacy) return null
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = if (locOption.openGps) {
            listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
        } else {
            listOf(LocationManager.NETWORK_PROVIDER)
        }
        val fix = providers.firstNotNullOfOrNull {
            try {
                manager.getLastKnownLocation(it)
            } catch (e: SecurityException) {
                null
            }
        } ?: return null
        val location = BDLocation(fix.latitude, fix.longitude)
        if (locOption.needAddress) fillAddress(location)
        return location
    }

    private fun fillAddress(location: BDLocation) {
        if (!Geocoder.isPresent()) return
        val address = try {
            @Suppress("DEPRECATION")
            Geocoder(context).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
        } catch (e: IOException) {
            null
        } ?: return
        // Android's address has no township level, so town stays empty.
        location.district = address.subLocality ?: ""
        location.street = address.thoroughfare ?: ""
        location.streetNumber = address.subThoroughfare ?: ""
    }

    companion object {
        private var agreePrivacy = false

        /** The user's consent to locating; until it is given every result is null. */
        @JvmStatic
        fun setAgreePrivacy(agree: Boolean) {
            agreePrivacy = agree
        }
    }
}
