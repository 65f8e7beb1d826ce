package com.lemon.town.modules.mine

import android.app.Activity
import android.graphics.BitmapFactory
import com.lemon.Screen
import com.lemon.town.modules.Stand
import com.lemon.town.modules.mine.entity.UserBean
import com.lemon.town.modules.mine.vm.LoginViewModel
import com.lemon.town.modules.mine.vm.MessageViewModel
import com.lemon.town.modules.mine.vm.MineViewModel
import com.lemon.town.modules.mine.vm.ProfileViewModel
import com.lemon.town.TownTest
import com.lemon.town.provider.TownRepository
import com.lemon.town.provider.vm.UniteViewModel
import com.lemon.town.ui.MainActivity
import com.lemon.town.ui.PageActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.lemon.town.ui.LoginActivity
import java.time.LocalDate
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import com.lemon.vine.datas.ThemeType
import kotlinx.coroutines.runBlocking
import com.lemon.town.provider.room.Locale
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.provider.room.TownData
import com.lemon.town.utils.localize
import com.lemon.vine.component.AuthManager
import com.lemon.town.modules.common.entity.PageRoute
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
        TownTest.api
    }

    // AuthManager posts its state to the main thread; a post left pending would hold later ones.
    @After
    fun settle() {
        Stand.reset()
    }

    // Register with the captcha the stand-in sent, log in; the login is remembered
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
        assertTrue(TownTest.until { user != null })
        assertTrue(AuthManager.isLogin())
        val again = LoginViewModel()
        assertEquals(phone, again.username.value)
        assertEquals("secret1", again.password.value)
    }

    // A wrong password toasts the server's message and reports no user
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
        assertTrue(TownTest.until { called })
        assertNull(user)
        assertEquals("密码错误", Stand.toast())
        assertFalse(AuthManager.isLogin())
    }

    // The checks before any request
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

    // The captcha logs the user in, then the password changes
    @Test
    fun forgottenPasswordIsChanged() {
        val phone = Stand.phone()
        Stand.register(phone)
        AuthManager.onLogout()
        val vm = LoginViewModel()
        vm.username.value = phone
        vm.sendCaptcha(2)
        assertTrue(TownTest.until { com.lemon.stub.api.TownApiStub.captcha(phone) != null })
        vm.captcha.value = com.lemon.stub.api.TownApiStub.captcha(phone)!!
        var user: UserBean? = null
        vm.forgetPwd { user = it }
        assertTrue(TownTest.until { user != null })
        vm.password.value = "another2"
        var status: Int? = null
        vm.changePwd { status = it?.status }
        assertTrue(TownTest.until { status != null })
        assertEquals(8, status)
    }

    // The mine tab's account card; after signing out it no longer shows the old points
    @Test
    fun mineAccountAndSignedOutRefresh() {
        val user = Stand.register()
        val vm = MineViewModel()
        assertTrue(TownTest.until { vm.bee.value?.nickname == user.nickname })
        AuthManager.onLogout()
        Screen.idle()
        vm.onRefresh()
        assertNull(vm.bee.value)
    }

    // An edit comes back from getUserinfo; signing out clears the user
    @Test
    fun profileEditAndSignOut() {
        Stand.register()
        val vm = ProfileViewModel()
        assertTrue(TownTest.until { vm.bee.value != null })
        var saved = false
        vm.editProfile("x", "1") { saved = true }
        assertTrue(TownTest.until { saved })
        val fresh = ProfileViewModel()
        assertTrue(TownTest.until { fresh.bee.value?.gender == 1 })
        var out = false
        fresh.logoutUser { out = true }
        assertTrue(TownTest.until { out })
        assertFalse(AuthManager.isLogin())
        assertNull(RoomProvider.getUserInfo())
    }

    // 退出登录 on the profile can be pressed (it was disabled) and signs out with the account's cache:
    // a second account on the phone sees none of the first one's bills (it saw them)
    @Test
    fun signOutLeavesNoBillsForTheNextAccount() {
        TownTest.start()
        Stand.register()
        val today = LocalDate.now().toEpochDay()
        runBlocking { TownRepository.storePocket(7, today, today, 0f, 9.5f, 0, "") }
        TownTest.shows(page(PageRoute.Pocket.nature), "￥9.50")
        val profile = page(PageRoute.Profile.nature)
        TownTest.shows(profile, "退出登录")
        val button = Screen.nodes(profile).first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "退出登录" } == true }
        assertNull(button.config.getOrNull(SemanticsProperties.Disabled))
        Screen.click(profile, "退出登录")
        assertFalse(AuthManager.isLogin())
        Stand.register()
        val pocket = page(PageRoute.Pocket.nature)
        TownTest.shows(pocket, "记工")
        assertFalse(TownTest.until(2) { Screen.texts(pocket).any { "9.50" in it } })
    }

    // On the register page the captcha button counts down, and after the minute it sends again
    // (it stayed at 1秒, disabled)
    @Test
    fun captchaIsSentAgainAfterTheMinute() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        tap(login, "立即注册")
        Screen.type(login, Stand.phone())
        tap(login, "发送验证码")
        TownTest.shows(login, "秒")
        Screen.idle(60_000)
        tap(login, "发送验证码")
        TownTest.shows(login, "秒")
    }

    // The elderly theme and the push choice (the "open" options) picked on the settings
    // page survive the next day's sync
    @Test
    fun elderlyThemeAndPushSurviveTheSync() {
        var synced = false
        localize { synced = true }
        assertTrue(TownTest.until { synced })
        val setup = page(PageRoute.Setup.nature)
        listOf("长辈模式", "开启长辈模式").forEach { tap(setup, it) }
        TownTest.shows(setup, "您已开启长辈模式")
        backArrow(setup)
        listOf("消息提醒", "开启", "确定").forEach { tap(setup, it) }
        // yesterday's stamp: the sync fetches again
        TownData.get().locale().insert(Locale("localize", "{}", System.currentTimeMillis() / 1000 - 86_400))
        synced = false
        localize { synced = true }
        assertTrue(TownTest.until { synced })
        assertEquals(ThemeType.Elderly, RoomProvider.getApp()!!.theme)
        assertEquals(8, RoomProvider.getApp()!!.push)
    }

    // A message is read and marked read on the server
    @Test
    fun messageIsReadAndMarked() {
        Stand.register()
        val first = runBlocking { TownRepository.getMessageList(1) }!!.first { it.title == "欢迎来到柠檬小镇" }
        val vm = MessageViewModel(0, "")
        vm.initDetail(first.id)
        assertTrue(TownTest.until { vm.bee.value != null })
        assertEquals("欢迎来到柠檬小镇", vm.bee.value!!.title)
        vm.setRead(vm.bee.value!!.customer, first.id)
        assertTrue(TownTest.until { first.id in vm.tmpRead })
    }

    private fun page(nature: Int) = Robolectric.buildActivity(PageActivity::class.java,
        PageActivity.newIntent(RuntimeEnvironment.getApplication(), nature, 0)).setup().get()

    private fun tap(activity: Activity, text: String) {
        TownTest.shows(activity, text)
        Screen.click(activity, text)
    }

    /** Clicks the back arrow at the top left of a page's bar. */
    private fun backArrow(activity: Activity) {
        Screen.nodes(activity).first { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.top < 60f && it.boundsInRoot.left < 60f }
            .config[SemanticsActions.OnClick].action!!.invoke()
        Screen.idle()
    }

    // The profile's avatar sheet opens the camera page (it threw: CameraX not configured) and
    // back; a picture picked in the album is cropped and uploaded (every crop failed under native graphics)
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun avatarIsCroppedAndUploaded() {
        Stand.register()
        Stand.galleryPicture()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        listOf("同意", "我的", "资料").forEach { tap(main, it) }
        val profile = Robolectric.buildActivity(PageActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        listOf("头像", "拍照…").forEach { tap(profile, it) }
        // the camera page starts CameraX; this host has no camera to bind, which the page toasts
        assertTrue(TownTest.until { Stand.toast()?.contains("No available camera") == true })
        // the camera's close icon (28 dp) goes back to the sheet
        Screen.nodes(profile).first { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.width == 28f }
            .config[SemanticsActions.OnClick].action!!.invoke()
        tap(profile, "相册…")
        Stand.allow(profile)
        fun pickAndCrop() {
            Stand.pickFromAlbum(profile)
            // the cropper's check, at the right of its bar
            assertTrue(TownTest.until { ShadowDialog.getLatestDialog()?.isShowing == true })
            Screen.nodes(ShadowDialog.getLatestDialog().window!!.decorView).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
                .maxBy { it.boundsInRoot.right }.config[SemanticsActions.OnClick].action!!.invoke()
        }
        pickAndCrop()
        assertTrue(TownTest.until { RoomProvider.userInfo?.avatar?.contains("/files/") == true })
        val first = RoomProvider.userInfo!!.avatar
        val avatar = BitmapFactory.decodeStream(URL(first).openStream())
        assertEquals(300 to 100, avatar.width to avatar.height)
        // a second 头像 opens the sheet (the first crop was uploaded again at once) and uploads the next crop
        listOf("头像", "相册…").forEach { tap(profile, it) }
        assertEquals(first, RoomProvider.userInfo!!.avatar)
        pickAndCrop()
        assertTrue(TownTest.until { RoomProvider.userInfo!!.avatar != first })
    }

    // An article favoured shows in my favourites and opens from there, favoured; one read for 15 s
    // shows in my history
    @Test
    fun favouredAndReadArticlesShowInTheirLists() {
        TownTest.start()
        Stand.register()
        val motion = UniteViewModel()
        val favoured = mutableStateOf(false)
        motion.favorite(80, 1, favoured)
        assertTrue(TownTest.until { favoured.value })
        var read = 0L
        motion.startTiming(80, 2) { read = it }
        Screen.idle(15_000)
        assertTrue(TownTest.until { read == 2L })
        val favours = page(PageRoute.Favor.nature)
        TownTest.shows(favours, "柠檬小镇简介")
        assertFalse("春季庙会攻略" in Screen.texts(favours))
        Screen.click(favours, "柠檬小镇简介")
        TownTest.shows(favours, "已收藏")
        TownTest.shows(page(PageRoute.Trace.nature), "春季庙会攻略")
    }

    // My orders page the stand-in's orders (their rows draw nothing, as written);
    // cooperation shows its empty list
    @Test
    fun ordersAndCooperationShowAsWritten() {
        Stand.register()
        val orders = page(PageRoute.Order.nature)
        TownTest.shows(orders, "我的订单")
        assertTrue(TownTest.until { Screen.texts(orders).none { "暂无数据" in it } })
        TownTest.shows(page(PageRoute.Cooperate.nature), "暂无商务")
    }
}
