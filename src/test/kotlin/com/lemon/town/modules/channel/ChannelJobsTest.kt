package com.lemon.town.modules.channel

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.shadows.ShadowDialog
import com.lemon.Screen
import com.lemon.town.TownTest
import com.lemon.town.modules.Stand
import com.lemon.town.provider.TownRepository
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.ui.LoginActivity
import com.lemon.town.ui.MainActivity
import com.lemon.town.ui.PageActivity
import com.lemon.town.utils.localize
import com.lemon.town.modules.channel.vm.HouseViewModel
import com.lemon.town.modules.channel.vm.VillageViewModel
import com.lemon.vine.datas.ProcessState
import com.lemon.vine.component.AuthManager
import com.lemon.town.modules.common.entity.PageRoute
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class ChannelJobsTest {

    @Before
    fun start() {
        TownTest.start()
        AuthManager.onLogout()
        Screen.idle()
    }

    @After
    fun settle() {
        Screen.idle()
    }

    /** A channel page as the home grid opens it: the main activity first (its NavGraph holds the app's actions). */
    private fun page(nature: Int, key: Long = 0): Activity {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Screen.idle()
        val context = RuntimeEnvironment.getApplication()
        return Robolectric.buildActivity(PageActivity::class.java,
            PageActivity.newIntent(context, nature, key, "", false)).setup().get()
    }

    /** The semantics nodes of the latest dialog (Compose dialogs have their own window). */
    private fun dialogNodes(): List<SemanticsNode> {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return emptyList()
        return Screen.nodes(dialog.window!!.decorView)
    }

    private fun dialogTexts() = dialogNodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }

    private fun dialogClick(text: String) {
        dialogNodes().first { n -> n.config.getOrNull(SemanticsActions.OnClick) != null &&
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
            .config[SemanticsActions.OnClick].action!!.invoke()
        Screen.idle()
    }

    // The commune's base info shows; joining stores it on the server and the board shows it joined
    @Test
    fun communeShowsAndJoins() {
        Stand.register()
        val activity = page(PageRoute.Commune.nature, 4)
        TownTest.shows(activity, "东街村社区")
        TownTest.shows(activity, "柠檬镇东街1号")
        Screen.click(activity, "加入")
        assertTrue(TownTest.until { "加入这个圈子？" in dialogTexts() })
        dialogClick("确定")
        TownTest.shows(activity, "退出")
        assertEquals(listOf(4), runBlocking { TownRepository.getCommuneState(0) }!!.map { it.id })
        assertTrue(RoomProvider.getUserInfo()!!.commune!!.startsWith("4,"))
    }

    // Joining while logged out opens the login page instead
    @Test
    fun joiningLoggedOutGoesToLogin() {
        val activity = page(PageRoute.Commune.nature, 5)
        TownTest.shows(activity, "河口村社区")
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        Screen.click(activity, "加入")
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next?.component?.className)
        assertTrue("加入这个圈子？" !in dialogTexts())
    }

    // Without an id the page shows the commune opened last, and with none yet asks for one
    @Test
    fun communeWithoutIdShowsTheLastOpened() {
        TownTest.shows(page(PageRoute.Commune.nature), "还没有圈子")
        TownTest.shows(page(PageRoute.Commune.nature, 5), "河口村社区")
        TownTest.shows(page(PageRoute.Commune.nature), "河口村社区")
    }

    // A commune's notice list (Message with the commune's key) opens a notice
    @Test
    fun communeNoticeOpens() {
        val notices = page(PageRoute.Message.nature, 4)
        TownTest.shows(notices, "停水通知")
        Screen.click(notices, "停水通知")
        TownTest.shows(notices, "本周六上午东街村停水维修，请提前储水。")
    }

    // The instant news timeline shows each news's place and body, newest first
    @Test
    fun instantNewsNewestFirst() {
        val news = page(PageRoute.Instant.nature)
        TownTest.shows(news, "东街今晚八点放映露天电影。")
        val texts = Screen.texts(news)
        val places = listOf("柠檬镇东街", "河口桥", "青石镇车站")
        assertEquals(places, texts.filter { it in places })
        assertTrue(texts.containsAll(listOf("河口桥维修，请绕行。", "青石镇至县城班车加开一班。")))
    }

    // Village categories (from the synced config) head the list; a category shows its own, a tapped one its detail,
    // a village's key (a search result, a link) opens it directly (it showed the list)
    @Test
    fun villagesByCategoryAndDetail() {
        var synced = false
        localize { synced = true }
        assertTrue(TownTest.until { synced })
        val villages = page(PageRoute.Rural.nature)
        TownTest.shows(villages, "东街土蜂蜜")
        assertTrue(Screen.texts(villages).containsAll(listOf("农产品", "民宿", "河口咸鸭蛋", "青石茶园民宿")))
        Screen.click(villages, "民宿")
        assertTrue(TownTest.until { "东街土蜂蜜" !in Screen.texts(villages) })
        assertTrue("青石茶园民宿" in Screen.texts(villages))
        // the last page came: paging on adds nothing twice
        val vm = ViewModelProvider(villages as ComponentActivity)[VillageViewModel::class.java]
        vm.onMore()
        TownTest.until(1) { false }
        assertEquals(1, vm.bees.value!!.size)
        Screen.click(villages, "青石茶园民宿")
        TownTest.shows(villages, "茶园中的木屋。")
        assertTrue(Screen.texts(villages).any { it.startsWith("游览费 268") })
        TownTest.shows(page(PageRoute.Rural.nature, 3001), "村民自养土蜂，一年一割。")
    }

    // The house list shows each house's kind and price; a tapped house opens its detail, a house's key opens it directly
    @Test
    fun houseListAndDetail() {
        val houses = page(PageRoute.House.nature)
        TownTest.shows(houses, "【整租】东街两房出租")
        assertTrue(Screen.texts(houses).containsAll(listOf("【出售】河口自建房出售", "68万元", "【合租】青石单间", "500元/月")))
        Screen.click(houses, "【合租】青石单间")
        TownTest.shows(houses, "租金：500元/月")
        TownTest.shows(page(PageRoute.House.nature, 2002), "售价：68万元")
    }

    // A house that is gone leaves the detail failed, not loading
    @Test
    fun missingHouseFails() {
        val vm = HouseViewModel()
        vm.initDetail(9999)
        assertTrue(TownTest.until { vm.process == ProcessState.FAIL })
    }
}
