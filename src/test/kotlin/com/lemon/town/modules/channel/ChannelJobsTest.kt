package com.lemon.town.modules.channel

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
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
import androidx.paging.PagingSource
import com.lemon.town.modules.channel.source.HouseSource
import com.lemon.town.modules.channel.vm.HouseViewModel
import com.lemon.town.modules.channel.vm.InstantViewModel
import com.lemon.town.modules.channel.vm.VillageViewModel
import com.lemon.vine.datas.ProcessState
import com.lemon.vine.component.AuthManager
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

@RunWith(RobolectricTestRunner::class)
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
        fun roots(view: View): List<ViewRootForTest> = when (view) {
            is ViewRootForTest -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
            else -> emptyList()
        }
        return roots(dialog.window!!.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
    }

    private fun dialogTexts() = dialogNodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }

    private fun dialogClick(text: String) {
        dialogNodes().first { n -> n.config.getOrNull(SemanticsActions.OnClick) != null &&
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
            .config[SemanticsActions.OnClick].action!!.invoke()
        Screen.idle()
    }

    // J21: the commune's base info shows; joining stores it on the server and the board shows it joined
    @Test
    fun communeShowsAndJoins() {
        Stand.register()
        val activity = page(102, 4)
        TownTest.shows(activity, "东街村社区")
        TownTest.shows(activity, "柠檬镇东街1号")
        Screen.click(activity, "加入")
        assertTrue(TownTest.until { "加入这个圈子？" in dialogTexts() })
        dialogClick("确定")
        TownTest.shows(activity, "退出")
        assertEquals(listOf(4), runBlocking { TownRepository.getCommuneState(0) }!!.map { it.id })
        assertTrue(RoomProvider.getUserInfo()!!.commune!!.startsWith("4,"))
    }

    // J21: joining while logged out opens the login page instead
    @Test
    fun joiningLoggedOutGoesToLogin() {
        val activity = page(102, 5)
        TownTest.shows(activity, "河口村社区")
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        Screen.click(activity, "加入")
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next?.component?.className)
        assertTrue("加入这个圈子？" !in dialogTexts())
    }

    // J21: without an id the page shows the commune opened last, and with none yet asks for one
    @Test
    fun communeWithoutIdShowsTheLastOpened() {
        TownTest.shows(page(102), "还没有圈子")
        TownTest.shows(page(102, 5), "河口村社区")
        TownTest.shows(page(102), "河口村社区")
    }

    // J22: the instant news timeline, newest first
    @Test
    fun instantNewsNewestFirst() {
        val vm = InstantViewModel()
        assertTrue(TownTest.until { vm.bees.value?.size == 3 })
        assertEquals(listOf("柠檬镇东街", "河口桥", "青石镇车站"), vm.bees.value!!.map { it.address })
        assertEquals(ProcessState.COMPLETE, vm.process)
    }

    // J23: village categories (from the synced config), the list of one category, a detail
    @Test
    fun villagesByCategoryAndDetail() {
        var synced = false
        localize { synced = true }
        assertTrue(TownTest.until { synced })
        val vm = VillageViewModel()
        assertEquals(listOf("农产品", "民宿"), vm.tabs.map { it.title })
        assertTrue(TownTest.until { vm.bees.value?.size == 3 })
        vm.onCate(42)
        assertTrue(TownTest.until { vm.process == ProcessState.SUCCESS && vm.bees.value?.isNotEmpty() == true })
        assertEquals(listOf("青石茶园民宿"), vm.bees.value!!.map { it.title })
        // the last page came: paging on adds nothing twice
        vm.onMore()
        TownTest.until(1) { false }
        assertEquals(1, vm.bees.value!!.size)
        // as a tapped list item does before the detail opens
        vm.process = ProcessState.INITIALIZE
        vm.initDetail(3003)
        assertTrue(TownTest.until { vm.bee.value != null })
        assertEquals(268f, vm.bee.value!!.price)
    }

    // J24: the house list, and a house's detail brings its price
    @Test
    fun houseListAndDetailPrice() {
        val list = runBlocking {
            HouseSource().load(PagingSource.LoadParams.Refresh(null, 20, false))
        } as PagingSource.LoadResult.Page
        assertEquals(listOf("东街两房出租", "河口自建房出售", "青石单间"), list.data.map { it.title })
        val vm = HouseViewModel()
        vm.initDetail(2003)
        assertTrue(TownTest.until { vm.bee.value != null })
        assertEquals(500f, vm.bee.value!!.price)
    }

    // J24: a house that is gone leaves the detail failed, not loading
    @Test
    fun missingHouseFails() {
        val vm = HouseViewModel()
        vm.initDetail(9999)
        assertTrue(TownTest.until { vm.process == ProcessState.FAIL })
    }
}
