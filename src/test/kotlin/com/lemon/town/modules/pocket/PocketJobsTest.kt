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
import com.lemon.town.modules.pocket.vm.WorkdayViewModel
import com.lemon.town.provider.TownRepository
import com.lemon.town.provider.room.Tally
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

    // J40, J39: an expense of 12.5 shows in today's group and in the month's total
    @Test
    fun expenseShowsInTodayAndTheMonth() {
        Stand.register()
        val pocket = PocketViewModel()
        assertTrue(TownTest.until { pocket.bee.value != null })
        expense(pocket, 12.5f)
        assertEquals(12.5f, pocket.days[today]!!.spend)
        assertEquals(12.5f, pocket.bee.value!!.spend)
    }

    // J39: after a new tally, the next page brings no row twice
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

    // J41: a project without a name is refused with the server's message; named, it is stored
    @Test
    fun projectNeedsAName() {
        Stand.register()
        val vm = ProjectViewModel(0)
        val bean = ProjectBean(0, figure = 3).apply { employer = vm.selfWorker() }
        var id: Long? = null
        vm.storeProject(bean) { id = it }
        assertTrue(TownTest.until { TownRepository.mMessage == "请填写项目名称" })
        TownTest.until(1) { false }
        assertNull(id)
        bean.name = "新房"
        vm.storeProject(bean) { id = it }
        assertTrue(TownTest.until { id != null })
    }

    // J42: the workday of a project with two workers loads, stores their points, and they come back
    @Test
    fun workdayPointsComeBack() {
        Stand.register()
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

        val first = WorkdayViewModel()
        assertTrue(TownTest.until { first.bee.value != null })
        assertEquals(2, first.bee.value!!.workers.size)
        first.bee.value!!.workers.values.forEach { it.point = 2 }
        var saved = false
        first.storeWorkday { saved = true }
        assertTrue(TownTest.until { saved })

        val again = WorkdayViewModel()
        assertTrue(TownTest.until { again.bee.value != null })
        assertEquals(listOf(2, 2), again.bee.value!!.workers.values.map { it.point })
    }

    // J43: the report's month total and the split by subject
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
