/*
 * Checks how TownRepository reports requests that fail: a refused login, a call made with no
 * login, and a call made while the server is down. setUp puts the base URL returned by
 * TownApiStub.start() in the town.api property, links AuthManager to the authority row in Room,
 * and clears every cache so no login is left. It then passes provide a Robolectric activity, which
 * is used for navigation and toasts. Each request runs in runBlocking and answers null on failure,
 * and the tests then read mMessage and the latest toast.
 */
package com.lemon.town.provider

import android.app.Activity
import android.os.Looper
import androidx.navigation.NavHostController
import com.lemon.stub.api.TownApiStub
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.ui.LoginActivity
import com.lemon.town.ui.compose.NavActions
import com.lemon.vine.base.VineApplication
import com.lemon.vine.component.AuthManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class TownRepositoryTest {

    private val app = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Before
    fun setUp() {
        System.setProperty("town.api", TownApiStub.start())
        VineApplication.context = app
        AuthManager.init({ RoomProvider.writeAuthority(it) }, { RoomProvider.readAuthority() })
        // Clearing "all" takes the stored authority too, so getUserinfo in the second test finds
        // no login.
        RoomProvider.clearCache(listOf("all"))
        // Idling the main looper lets the clearing finish before provide runs and before any test
        // starts.
        shadowOf(Looper.getMainLooper()).idle()
        // As NavGraph does, with the screen's activity.
        TownRepository.provide(NavActions(activity, NavHostController(activity)), activity)
    }

    @Test
    fun aRefusedRequestToastsTheServersMessageAndAnswersNull() {
        assertNull(runBlocking { TownRepository.userLogin("13700000000", "secret") })
        // The toast is posted to the main looper, so it only exists after this idle.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("该手机号未注册", TownRepository.mMessage)
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRequestWithoutALoginOpensTheLoginScreen() {
        assertNull(runBlocking { TownRepository.getUserinfo() })
        // The login screen is started from the activity given to provide in setUp, which is why
        // its shadow records the intent.
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun withoutTheServerTheMessageTellsOfTheNetwork() {
        // The port is kept so the server can be started again at the same address that the
        // town.api property still names.
        val port = URI(System.getProperty("town.api")).port
        TownApiStub.stop()
        try {
            assertNull(runBlocking { TownRepository.getHots() })
        } finally {
            TownApiStub.start(port)
        }
        shadowOf(Looper.getMainLooper()).idle()
        // assertTrue takes the actual message as its failure text, so a mismatch prints it.
        assertTrue(TownRepository.mMessage, TownRepository.mMessage.startsWith("网络异常("))
        assertEquals(TownRepository.mMessage, ShadowToast.getTextOfLatestToast())
    }
}
