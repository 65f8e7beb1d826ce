package com.lemon.town.modules.pocket

import com.lemon.town.TownTest
import com.lemon.Screen
import com.lemon.town.modules.Stand
import com.lemon.town.modules.pocket.entity.ProjectBean
import com.lemon.town.modules.pocket.entity.WorkerBean
import com.lemon.town.modules.pocket.vm.PocketViewModel
import com.lemon.town.modules.pocket.vm.ProjectViewModel
import com.lemon.town.modules.pocket.vm.ReportViewModel
import com.lemon.town.modules.pocket.vm.TallyViewModel
import com.lemon.town.provider.TownRepository
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.provider.room.Tally
import com.lemon.town.ui.PageActivity
import com.lemon.town.utils.localize
import com.lemon.town.modules.common.entity.PageRoute
import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class PocketJobsTest {

    private val today = LocalDate.now().toEpochDay()

    @Before
    fun api() {
        TownTest.api
        Stand.reset()
    }

    @After
    fun settle() {
        Stand.reset()
    }

    /** A registered user's pocket book: 记工 → 创建, with [figure] picked for the new project. */
    private fun newProject(figure: String): Activity {
        RoomProvider.userInfo = Stand.register().apply { realName = "张三" }
        val activity = pocket()
        Screen.click(activity, "记工")
        TownTest.shows(activity, "创建")
        Screen.click(activity, "创建")
        Screen.click(activity, figure)
        return activity
    }

    /** The pocket book as the home channel grid opens it (nature 103), after the day's config sync. */
    private fun pocket(): Activity {
        var synced = false
        localize { synced = true }
        assertTrue(TownTest.until { synced })
        val activity = Robolectric.buildActivity(PageActivity::class.java,
            PageActivity.newIntent(RuntimeEnvironment.getApplication(), PageRoute.Pocket.nature, 0)).setup().get()
        TownTest.shows(activity, "记工")
        return activity
    }

    /** Records an expense through the tally page's model and hands it to the pocket book. */
    private fun expense(pocket: PocketViewModel, money: Float): Tally {
        val tally = TallyViewModel()
        assertTrue(TownTest.until { tally.bee.value != null })
        tally.bee.value!!.apply { nature = 7; this.money = money }
        var stored: Tally? = null
        tally.storePocket { stored = it }
        assertTrue(TownTest.until { stored != null })
        pocket.newTally(stored!!)
        Screen.idle()
        return stored!!
    }

    // On the tally page an income of 12.5 is keyed in (a wrong digit taken back with the
    // back key) under a subject, saved, and the pocket book's month shows it, without last month's income
    @Test
    fun anIncomeKeyedInShowsInTheMonth() {
        Stand.register()
        val lastMonth = LocalDate.now().minusMonths(1).toEpochDay()
        runBlocking { TownRepository.storePocket(6, lastMonth, lastMonth, 0f, 100f, 0, "") }
        val activity = pocket()
        Screen.click(activity, "记帐")
        Screen.click(activity, "工资")
        listOf("1", "2", "3").forEach { Screen.click(activity, it) }
        val keys = Screen.nodes(activity).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
        val dot = keys.first { it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text == "." }
        keys.first { it.boundsInRoot.top == dot.boundsInRoot.top && it.boundsInRoot.left > dot.boundsInRoot.left }
            .config[SemanticsActions.OnClick].action!!.invoke()
        listOf(".", "5").forEach { Screen.click(activity, it) }
        Screen.click(activity, "确定")
        TownTest.shows(activity, "￥12.50元")
    }

    // A user without tallies opens the pocket book a second time (it threw: the cached book was
    // read before it had been posted)
    @Test
    fun aPocketBookWithoutTalliesOpensAgain() {
        Stand.register()
        pocket()
        val again = Robolectric.buildActivity(PageActivity::class.java,
            PageActivity.newIntent(RuntimeEnvironment.getApplication(), PageRoute.Pocket.nature, 0)).setup().get()
        TownTest.shows(again, "记工")
    }

    // After a new tally, the next page brings no row twice
    @Test
    fun aNewTallyDoesNotRepeatRowsWhenPaging() {
        Stand.register()
        repeat(12) { runBlocking { TownRepository.storePocket(7, today, today, 0f, 1f + it, 0, "") } }
        val pocket = PocketViewModel()
        assertTrue(TownTest.until { pocket.mTallies.value.size == 12 })
        expense(pocket, 3f)
        pocket.pageTally()
        TownTest.until(2) { false }
        val keys = pocket.mTallies.value.map { it.key }
        assertEquals(13, keys.size)
        assertEquals(13, keys.toSet().size)
    }

    // From the pocket book's 记工 a new project goes through its steps; without a name the stand-in
    // refuses it, named it is stored
    @Test
    fun aNewProjectGoesThroughItsSteps() {
        val activity = newProject("小工")
        Screen.click(activity, "下一步")
        Screen.click(activity, "保存")
        assertTrue(TownTest.until { TownRepository.mMessage == "请填写项目名称" })
        Screen.type(activity, "新房")
        Screen.click(activity, "保存")
        assertTrue(TownTest.until { Screen.texts(activity).contains("记工") })
        assertEquals(listOf("新房"), runBlocking { TownRepository.getProjects() }!!.map { it.name })
    }

    // In a new project's team the add-worker popup shows the phone, name and salary fields one under
    // the other; a number that is nobody's, with a typed name and salary, is added on 确定 and stored on 保存
    @Test
    fun aWorkerByANewNumberIsAddedAndStored() {
        val activity = newProject("木工")
        Screen.nodes(activity).single { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.top > 60f &&
            it.config.getOrNull(SemanticsProperties.Text) == null }.config[SemanticsActions.OnClick].action!!.invoke()
        TownTest.shows(activity, "请输入手机号码")
        val inputs = Screen.nodes(activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        assertTrue(inputs[1].boundsInRoot.top >= inputs[0].boundsInRoot.bottom)
        inputs[1].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("周小川"))
        inputs[0].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("13912340055"))
        TownTest.until(2) { false }
        Screen.click(activity, "200")
        Screen.click(activity, "确定")
        TownTest.shows(activity, "周小川")
        Screen.click(activity, "下一步")
        Screen.type(activity, "新房")
        Screen.click(activity, "保存")
        assertTrue(TownTest.until { Screen.texts(activity).contains("记工") })
        val added = runBlocking { TownRepository.getProjects() }!!.single().workers.values.single { it.mobile == "13912340055" }
        assertEquals(listOf("周小川", "200.0", "6"), listOf(added.name, added.salary.toString(), added.role.toString()))
    }

    // The pocket book's 记工 opens the day of a project with two workers; a day's points picked
    // for one of them, the allowances and a temporary worker added are stored and come back
    @Test
    fun workdayPointsComeBack() {
        RoomProvider.userInfo = Stand.register().apply { realName = "张三" }
        val project = ProjectViewModel(0)
        val me = project.selfWorker().apply { role = 4 }
        val bean = ProjectBean(0, figure = 3, name = "新房").apply {
            employer = me
            workers[me.id] = me
            workers[77L] = WorkerBean(77L, role = 6, salary = 200f, name = "李四", mobile = "13900000077")
        }
        var id: Long? = null
        project.storeProject(bean) { id = it }
        assertTrue(TownTest.until { id != null })

        val activity = pocket()
        Screen.click(activity, "记工")
        TownTest.shows(activity, "李四")
        Screen.click(activity, "李四")
        Screen.click(activity, "一天")
        // the allowances saved with 李四's field emptied keep the day (it threw)
        Screen.click(activity, "补贴")
        Screen.type(activity, "")
        Screen.click(activity, "确定")
        Screen.click(activity, "临时加人")
        val inputs = Screen.nodes(activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        inputs[0].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("13900000088"))
        inputs[1].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("王五"))
        Screen.click(activity, "确定")
        TownTest.shows(activity, "王五")
        Screen.click(activity, "保存")
        TownTest.shows(activity, "记帐")
        Screen.click(activity, "记工")
        assertTrue(TownTest.until { Screen.texts(activity).containsAll(listOf("一天(200元)", "王五")) })
    }

    // The report's month total and the split by subject
    @Test
    fun reportTotalsTheMonth() {
        Stand.register()
        val pocket = PocketViewModel()
        assertTrue(TownTest.until { pocket.bee.value != null })
        expense(pocket, 12.5f)
        expense(pocket, 7.5f)
        val report = ReportViewModel()
        report.switchReport(7)
        assertTrue(TownTest.until { report.bar.value != null && report.pie.value != null })
        assertEquals(20f, report.bar.value!!.last().yValue)
        assertEquals(20f, report.pie.value!!.sumOf { it.value.toDouble() }.toFloat())
    }
}
