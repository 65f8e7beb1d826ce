/*
 * Runs a date-pick round trip that passes each date as an epoch-day number in decimal text.
 * calendarLauncher starts an activity for a result and turns the string under "re" into a
 * LocalDate for finish. CalendarScreen shows a calendar and, on a day click, writes that day's
 * epoch-day string into the shared result state and then calls back.
 */
package com.lemon.town.modules.common.ui

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lemon.town.ui.compose.StandardShelf
import com.lemon.vine.datas.VineDay
import com.lemon.vine.util.CalendarDay
import com.lemon.vine.util.WineCalendar
import java.time.LocalDate

@Composable
fun calendarLauncher(finish: (LocalDate) -> Unit): ActivityResultLauncher<Intent> {
    // Keyed on finish, so the callback is rebuilt only when finish changes.
    val end = remember(finish) {
        { it: ActivityResult ->
            if (it.resultCode == Activity.RESULT_OK && it.data != null && it.data!!.extras != null) {
                val get = it.data!!.extras!!.getString("re")
                // A missing or empty value skips finish; non-numeric text would make toLong throw.
                if (get != null && get != "") {
                    // For example, "19723" becomes 2024-01-01.
                    val find = LocalDate.ofEpochDay(get.toLong())
                    finish(find)
                }
            }
        }
    }
    return rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult(), end)
}

@Composable
fun CalendarScreen(back: () -> Unit, key: Long, result: MutableState<String>) {
    StandardShelf("选择日期", back = back) {
        // A key of zero or less falls back to today, so epoch day 0 cannot be preselected.
        val date = if (key > 0) LocalDate.ofEpochDay(key) else LocalDate.now()
        WineCalendar(onMonthChange = {}) {
            // The result is stored before back runs.
            val click = remember(result, back) { { day: VineDay ->
                result.value = day.date.toEpochDay().toString()
                back()
            } }
            CalendarDay(it, date, onClick = click)
        }
        Spacer(Modifier.height(50.dp))
    }
}
