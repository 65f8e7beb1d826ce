/*
 * Checks that localize fetches the remote settings, stores banners, the gender option map and a
 * JSON record through RoomProvider, and then skips a second fetch on the same day. The API address
 * is set as a system property and the cache is cleared before any call.
 */
package com.lemon.town.utils

import android.os.Looper
import com.lemon.stub.api.TownApiStub
import com.lemon.town.provider.room.RoomProvider
import com.lemon.vine.base.VineApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ServiceUtilsTest {

    @Test
    fun localizeStoresTheRemoteBannersAndOptions() {
        // The address must be in place before localize runs, because the request reads it.
        System.setProperty("town.api", TownApiStub.start())
        VineApplication.context = RuntimeEnvironment.getApplication()
        RoomProvider.clearCache(listOf("all"))
        shadowOf(Looper.getMainLooper()).idle()
        val done = CountDownLatch(1)
        // The callback is the only sign that fetching and storing have finished, so the latch lets
        // the test thread wait up to 20 seconds for it.
        localize { done.countDown() }
        assertTrue(done.await(20, TimeUnit.SECONDS))
        assertEquals(listOf(1L, 2L, 3L), RoomProvider.getImages("banners").map { it.id })
        assertEquals(mapOf(1 to "男", 2 to "女", 3 to "保密"), RoomProvider.getOptionMap("gender"))
        assertEquals("3", RoomProvider.getJson("localize")!!["channels"])

        // once a day: a second call on the same day asks nothing (an answer would call back again)
        val again = CountDownLatch(1)
        localize { again.countDown() }
        // Two quiet seconds are taken to mean that no request was made.
        assertFalse(again.await(2, TimeUnit.SECONDS))
    }
}
