/*
 * Renders a daily sign-in page: a gradient header, then either a sign-in button or an
 * already-signed notice, then a month calendar that puts a check mark on signed days. SignInScreen
 * gets one SignInViewModel and passes it to both children, so the button and the calendar read the
 * same state. The button follows the getTodaySigned() LiveData, so it turns into the notice once
 * signing in changes that value. The calendar marks a day when its day-of-month number is found in
 * model.signed.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lemon.town.modules.home.vm.SignInViewModel
import com.lemon.town.ui.compose.StandardShelf
import com.lemon.town.utils.doLogin
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.DayPosition
import com.lemon.vine.datas.VineDay
import com.lemon.vine.ui.compose.WineButton
import com.lemon.vine.ui.compose.WineIcon
import com.lemon.vine.util.CalendarDay
import com.lemon.vine.util.WineCalendar
import java.time.LocalDate

@Composable
fun SignInScreen(back: () -> Unit) {
    // viewModel() returns the instance scoped to the current owner, so recomposition reuses the
    // same model instead of creating a new one.
    val model = viewModel<SignInViewModel>()
    StandardShelf(title = "签到", back = back) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
            // Box children are drawn in order, so this gradient goes first and sits behind the
            // button and the calendar.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                MaterialTheme.colorScheme.primary,
                                MaterialTheme.colorScheme.background
                            )
                        )
                    )
            )
            SignInButton(model)
            // The calendar is added after the button in the same Box; its 108dp top padding pushes
            // it below the button area.
            SignInCalendar(model)
        }
    }
}

@Composable
private fun SignInButton(model: SignInViewModel) {
    // observeAsState subscribes this composable, so a later change to the LiveData recomposes it
    // and switches between the two branches.
    if (model.getTodaySigned().observeAsState().value!!) {
        Box(
            modifier = Modifier
                .height(50.dp)
                .padding(top = 15.dp), contentAlignment = Alignment.Center
        ) {
            Text(
                text = "今天已签到，明天继续唷！",
                color = MaterialTheme.colorScheme.error
            )
        }
    } else {
        Row(
            modifier = Modifier.padding(top = 15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            WineButton(text = "马上签到") {
                // signIn is only called from inside the doLogin callback.
                doLogin { model.signIn() }
            }
        }
    }
}

@Composable
private fun SignInCalendar(model: SignInViewModel) {
    // signed is checked against each cell's day-of-month number, not against full dates.
    val signed = model.signed
    val fashion = VineApplication.fashion
    val colorScheme = MaterialTheme.colorScheme
    Column(
        modifier = Modifier.padding(top = 108.dp),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // WineCalendar calls this lambda once for each day cell it shows.
        WineCalendar { day: VineDay ->
            val date = LocalDate.now()
            val dayOfMonth = day.date.dayOfMonth
            // Only ThisMonth cells can be marked, because spill-over cells from nearby months
            // reuse the same day numbers. For example, if signed holds 3, the 3rd of this month
            // gets the check icon, but a 3rd from the next month shown in the grid does not.
            // Today's date goes in as the reference day.
            CalendarDay(day, date!!, day.position == DayPosition.ThisMonth && signed.contains(dayOfMonth)) {
                WineIcon(
                    painter = rememberVectorPainter(image = Icons.Rounded.CheckCircle),
                    size = fashion.miniIcon,
                    padding = 2.dp,
                    tint = colorScheme.secondary
                )
            }
        }
        // A fixed line of text is shown under the calendar.
        Box(modifier = Modifier.padding(15.dp), contentAlignment = Alignment.TopStart) {
            Text("努力的人，运气总是会变好！")
        }
    }
}
