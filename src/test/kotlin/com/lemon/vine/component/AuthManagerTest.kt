/*
 * Drives AuthManager through a login, a logout and a login with an expired token, with its storage
 * wired to a local variable through init. Each step is checked twice, right after the call and
 * again after the main looper runs. The live value arrives later on the main thread, while the
 * stored value already counts.
 */
package com.lemon.vine.component

import android.os.Looper
import com.lemon.vine.datas.VineAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class AuthManagerTest {

    @Test
    fun loginHoldsUntilExpiryAndLogoutEndsIt() {
        var stored: VineAuth? = null
        // The saver and the loader both use stored, so the test can see what AuthManager persists
        // and feed it back.
        AuthManager.init({ stored = it }, { stored })
        assertFalse(AuthManager.isLogin())

        val now = Instant.now().epochSecond
        // Expiration is in epoch seconds, so one hour ahead keeps this login valid for the whole
        // test.
        AuthManager.onLogin(VineAuth(7, token = "t1", expiration = now + 3600))
        assertTrue("stored auth counts before the live value arrives", AuthManager.isLogin())
        assertEquals("the next request carries the new token", "Bearer t1", AuthManager.getTok())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AuthManager.isLogin())
        assertEquals("Bearer t1", AuthManager.getTok())
        assertEquals(7L, AuthManager.getId())

        AuthManager.onLogout()
        assertFalse("signed out at once", AuthManager.isLogin())
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(AuthManager.isLogin())
        // Logout still stores a record, with its expiration set to 0 rather than being cleared.
        assertEquals(0L, stored!!.expiration)

        // now - 1 is one second in the past, so the login is refused even after the looper
        // delivers it.
        AuthManager.onLogin(VineAuth(8, token = "t2", expiration = now - 1))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse("an expired token is no login", AuthManager.isLogin())
    }
}
