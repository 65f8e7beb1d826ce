package com.lemon.town.modules.mine

import com.lemon.Screen
import com.lemon.town.modules.Stand
import com.lemon.town.modules.mine.entity.UserBean
import com.lemon.town.modules.mine.vm.LoginViewModel
import com.lemon.town.modules.mine.vm.MessageViewModel
import com.lemon.town.modules.mine.vm.MineViewModel
import com.lemon.town.modules.mine.vm.ProfileViewModel
import com.lemon.town.modules.mine.vm.SetupViewModel
import com.lemon.town.provider.TownRepository
import com.lemon.vine.datas.ThemeType
import kotlinx.coroutines.runBlocking
import com.lemon.town.provider.room.RoomProvider
import com.lemon.vine.component.AuthManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MineJobsTest {

    @Before
    fun api() {
        Stand.api
    }

    // AuthManager posts its state to the main thread; a post left pending would hold later ones.
    @After
    fun settle() {
        Stand.reset()
    }

    // J28, J27: register with the captcha the stand-in sent, log in; the login is remembered
    @Test
    fun registerThenLoginIsRemembered() {
        val phone = Stand.phone()
        assertEquals("镇民" + phone.takeLast(4), Stand.register(phone).nickname)
        AuthManager.onLogout()
        val vm = LoginViewModel()
        vm.username.value = phone
        vm.password.value = "secret1"
        var user: UserBean? = null
        vm.login("登录") { user = it }
        assertTrue(Stand.until { user != null })
        assertTrue(AuthManager.isLogin())
        val again = LoginViewModel()
        assertEquals(phone, again.username.value)
        assertEquals("secret1", again.password.value)
    }

    // J27: a wrong password toasts the server's message and reports no user
    @Test
    fun wrongPasswordReportsNoUser() {
        val phone = Stand.phone()
        Stand.register(phone)
        AuthManager.onLogout()
        val vm = LoginViewModel()
        vm.username.value = phone
        vm.password.value = "wrong-pass"
        var called = false
        var user: UserBean? = null
        vm.login("登录") { called = true; user = it }
        assertTrue(Stand.until { called })
        assertNull(user)
        assertEquals("密码错误", Stand.toast())
        assertFalse(AuthManager.isLogin())
    }

    // J27, J28: the checks before any request
    @Test
    fun validationRefusesWithItsMessages() {
        val vm = LoginViewModel()
        val all = listOf("agreement", "username", "password", "captcha")
        vm.username.value = ""
        assertFalse(vm.validate(listOf("username")))
        assertEquals("请输入手机号", Stand.toast())
        vm.username.value = "12345"
        assertFalse(vm.validate(listOf("username")))
        assertEquals("输入的手机号不被支持", Stand.toast())
        vm.username.value = Stand.phone()
        vm.password.value = "secret1"
        vm.agreement.value = false
        assertFalse(vm.validate(all))
        assertEquals("请阅读并选中使用协议", Stand.toast())
        vm.agreement.value = true
        vm.captcha.value = ""
        assertFalse(vm.validate(all))
        assertEquals("请输入验证码", Stand.toast())
    }

    // J29: the captcha logs the user in, then the password changes
    @Test
    fun forgottenPasswordIsChanged() {
        val phone = Stand.phone()
        Stand.register(phone)
        AuthManager.onLogout()
        val vm = LoginViewModel()
        vm.username.value = phone
        vm.sendCaptcha(2)
        assertTrue(Stand.until { com.lemon.stub.api.TownApiStub.captcha(phone) != null })
        vm.captcha.value = com.lemon.stub.api.TownApiStub.captcha(phone)!!
        var user: UserBean? = null
        vm.forgetPwd { user = it }
        assertTrue(Stand.until { user != null })
        vm.password.value = "another2"
        var status: Int? = null
        vm.changePwd { status = it?.status }
        assertTrue(Stand.until { status != null })
        assertEquals(8, status)
    }

    // J26: the mine tab's account card; after signing out it no longer shows the old points
    @Test
    fun mineAccountAndSignedOutRefresh() {
        val user = Stand.register()
        val vm = MineViewModel()
        assertTrue(Stand.until { vm.bee.value?.nickname == user.nickname })
        AuthManager.onLogout()
        Screen.idle()
        vm.onRefresh()
        assertNull(vm.bee.value)
    }

    // J30: an edit comes back from getUserinfo; signing out clears the user
    @Test
    fun profileEditAndSignOut() {
        Stand.register()
        val vm = ProfileViewModel()
        assertTrue(Stand.until { vm.bee.value != null })
        var saved = false
        vm.editProfile("x", "1") { saved = true }
        assertTrue(Stand.until { saved })
        val fresh = ProfileViewModel()
        assertTrue(Stand.until { fresh.bee.value?.gender == 1 })
        var out = false
        fresh.logoutUser { out = true }
        assertTrue(Stand.until { out })
        assertFalse(AuthManager.isLogin())
        assertNull(RoomProvider.getUserInfo())
    }

    // J31: the version check stores the app record, and the elderly theme is kept in it
    @Test
    fun elderlyThemeIsStored() {
        val vm = SetupViewModel()
        vm.initDetail()
        assertTrue(Stand.until { vm.info.value != null })
        vm.setTheme(ThemeType.Elderly)
        assertEquals(ThemeType.Elderly, RoomProvider.getApp()!!.theme)
    }

    // J32: a message is read and marked read on the server
    @Test
    fun messageIsReadAndMarked() {
        Stand.register()
        val first = runBlocking { TownRepository.getMessageList(1) }!!.first { it.title == "欢迎来到柠檬小镇" }
        val vm = MessageViewModel(0, "")
        vm.initDetail(first.id)
        assertTrue(Stand.until { vm.bee.value != null })
        assertEquals("欢迎来到柠檬小镇", vm.bee.value!!.title)
        vm.setRead(vm.bee.value!!.customer, first.id)
        assertTrue(Stand.until { first.id in vm.tmpRead })
    }
}
