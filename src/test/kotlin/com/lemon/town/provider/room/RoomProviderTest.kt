/*
 * Round-trips each Room-backed store of RoomProvider, then checks how clearing a cache group
 * affects login state. setUp sets VineApplication.context and gives AuthManager RoomProvider's
 * write and read functions for the authority. This puts login state in the same database that
 * clearCache empties. Each test clears "all" and idles the main looper so the clearing has run
 * before it writes and reads back. Clearing "pocket" or "user" takes only what belongs to that
 * group, and other content stays.
 */
package com.lemon.town.provider.room

import android.os.Looper
import com.lemon.town.modules.mine.entity.UserBean
import com.lemon.town.modules.pocket.entity.PocketBean
import com.lemon.vine.base.VineApplication
import com.lemon.vine.component.AuthManager
import com.lemon.vine.datas.VineAuth
import com.lemon.vine.datas.VineMenu
import com.lemon.vine.datas.VineOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class RoomProviderTest {

    @Before
    fun setUp() {
        VineApplication.context = RuntimeEnvironment.getApplication()
        // As TownApplication wires it: the auth row lives in Room.
        AuthManager.init({ RoomProvider.writeAuthority(it) }, { RoomProvider.readAuthority() })
    }

    @Test
    fun everyTableOfTheCommittedSchemaRoundTrips() {
        RoomProvider.clearCache(listOf("all"))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(RoomProvider.readContent("hot"))
        // The stamp reads 0 for a key never written and is positive after writeThings, as checked
        // below.
        assertEquals(0L, RoomProvider.actionStamp("hot"))
        RoomProvider.writeThings("hot", listOf("a", "b"))
        assertEquals(listOf("a", "b"), RoomProvider.readStrings("hot"))
        assertTrue(RoomProvider.actionStamp("hot") > 0)
        RoomProvider.writeThings("projects", listOf("新房"))
        RoomProvider.clearCache(listOf("pocket"))
        shadowOf(Looper.getMainLooper()).idle()
        // Projects are stored with the same writeThings call as "hot", yet the "pocket" group
        // clears them.
        assertNull("clearing the pocket book's cache takes its projects", RoomProvider.readContent("projects"))

        RoomProvider.setOptions(listOf(VineOption(1, 3, "三", "workday"), VineOption(2, 4, "四", "workday")))
        // Options are grouped by their fourth field: VineOption(1, 3, "三", "workday") puts 3 to
        // "三" in the "workday" map.
        assertEquals(mapOf(3 to "三", 4 to "四"), RoomProvider.getOptionMap("workday"))
        // A key missing from the group answers an empty string instead of null.
        assertEquals("", RoomProvider.getOptionValue("workday", 9))

        // getCategories(1) finds menu 7 through the second constructor value, 1.
        RoomProvider.setCategories(listOf(VineMenu(7, 1, "视野", source = 3, ground = 0xFF0099CC, parent = 0)))
        val menu = RoomProvider.getCategory(7)
        assertEquals(3, menu.source)
        // 0xFF0099CC is too large for an Int, so it is a Long literal, and the ground value comes
        // back unchanged.
        assertEquals(0xFF0099CC, menu.ground)
        assertEquals(setOf(7), RoomProvider.getCategories(1).keys)

        RoomProvider.setVectors(Vector(5, "<svg/>"))
        assertEquals("<svg/>", RoomProvider.getVector(5))
        // An id that was never stored answers null.
        assertNull(RoomProvider.getVector(6))

        RoomProvider.setRead(Read(80, 12L, 99L))
        // A read mark is looked up by both values it was stored with, 80 and 12L, and its third
        // value comes back as time.
        assertEquals(99L, RoomProvider.getRead(80, 12L)?.time)

        RoomProvider.setPockets(listOf(Tally(id = 1, key = 4, money = 3.5f)))
        // The single stored tally is on page 1 of the pocket DAO.
        assertEquals(3.5f, RoomProvider.pocketDao.getPagePockets(1).single().money)
    }

    @Test
    fun loginIsKeptInRoomAndTheUserGroupClearsIt() {
        RoomProvider.clearCache(listOf("all"))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(AuthManager.isLogin())

        // The expiration is 600 seconds ahead of now, so the authority counts as a login when the
        // looper has run.
        AuthManager.onLogin(VineAuth(8, token = "k", expiration = Instant.now().epochSecond + 600))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AuthManager.isLogin())
        assertEquals("k", RoomProvider.readAuthority()!!.token)
        RoomProvider.userInfo = UserBean(id = 3, nickname = "小镇")
        RoomProvider.pocket = PocketBean()
        RoomProvider.writeContent("banners", "[]")

        RoomProvider.clearCache(listOf("user"))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(AuthManager.isLogin())
        assertNull(RoomProvider.userInfo)
        // Clearing "user" also drops the in-memory userInfo and pocket.
        assertNull(RoomProvider.pocket)
        // Content outside the user group, such as banners, survives the clear.
        assertEquals("[]", RoomProvider.readContent("banners"))
    }
}
