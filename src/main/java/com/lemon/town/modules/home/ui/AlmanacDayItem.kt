/*
 * Draws one day entry in a lazy list: the date screen for the given bean and day, then a vertical
 * gap below it.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lemon.town.modules.channel.entity.DailyBean
import com.lemon.town.modules.home.vm.AlmanacViewModel
import com.lemon.vine.base.VineApplication
import java.time.LocalDate

@Composable
fun LazyItemScope.dayItemContent(
    viewModel: AlmanacViewModel,
    bee: DailyBean,
    day: LocalDate
) {
    DateScreen(viewModel, bee, day)
    // The gap height is the app-wide padding value, so spacing between entries follows that shared
    // setting.
    Spacer(Modifier.height(VineApplication.fashion.padding))
}
