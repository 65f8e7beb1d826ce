package com.lemon.town.modules

import com.lemon.Screen
import com.lemon.stub.api.TownApiStub
import com.lemon.town.TownTest
import com.lemon.town.modules.mine.entity.UserBean
import com.lemon.town.modules.mine.vm.LoginViewModel
import com.lemon.town.provider.room.RoomProvider
import org.robolectric.shadows.ShadowToast

/**
 * Test helper for the mine, common and pocket jobs: a user registered through the app's own login
 * model, and the caches emptied between tests.
 */
object Stand {
    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * Room outlives a test in this class loader: sign out and empty the caches (the pocket book's
     * table too) so no test finds another's rows, then let AuthManager's posted state land.
     */
    fun reset() {
        RoomProvider.clearCache(listOf("all", "user"))
        Screen.idle()
    }

    /** A phone number no other test uses. */
    fun phone(): String = "139" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0')

    /** Registers [phone] with the captcha the stand-in sent, as the register page does. */
    fun register(phone: String = phone(), password: String = "secret1"): UserBean {
        TownTest.api
        val vm = LoginViewModel()
        vm.username.value = phone
        vm.password.value = password
        vm.agreement.value = true
        vm.sendCaptcha(1)
        check(TownTest.until { TownApiStub.captcha(phone) != null }) { "no captcha for $phone" }
        vm.captcha.value = TownApiStub.captcha(phone)!!
        var user: UserBean? = null
        vm.register("注册") { user = it }
        check(TownTest.until { user != null }) { "register failed: ${toast()}" }
        // AuthManager posts the login to the main thread: let it land before the next request.
        Screen.idle()
        return user!!
    }
}
