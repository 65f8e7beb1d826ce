package com.lemon.town

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import com.lemon.Screen
import com.lemon.stub.api.TownApiStub
import com.lemon.town.provider.room.TownData
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Instant

/**
 * Test helper: the web API stand-in on this machine, with the app pointed at it, and waiting for the
 * app's background work (network, Room) while the main looper runs.
 */
object TownTest {
    /** Starts the API stand-in once per class loader and points TownApiService at it. */
    val api: String by lazy { TownApiStub.start().also { System.setProperty("town.api", it) } }

    /**
     * Call in @Before: the API stand-in, and Robolectric's wall clock (which the app's stamps read
     * through System.currentTimeMillis) set to the real time that the stand-in and Instant.now() use,
     * and an empty database (the app's Room singleton outlives a single test).
     */
    fun start() {
        api
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli())
        TownData.get().clearAllTables()
    }

    /** Runs the main looper until [done] holds, for up to [seconds]. */
    fun until(seconds: Long = 10, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            Screen.idle(20)
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    /** The location permissions granted and the GPS fix set beside the stand-in's 东街村. */
    fun locatedInTown() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 23.15
            longitude = 113.28
        })
    }

    /** Waits until the activity shows [text]; fails with what it shows instead. */
    fun shows(activity: Activity, text: String, seconds: Long = 10) {
        check(until(seconds) { Screen.texts(activity).any { it.contains(text) } }) {
            "\"$text\" not shown; the screen shows ${Screen.texts(activity)}"
        }
    }
}
