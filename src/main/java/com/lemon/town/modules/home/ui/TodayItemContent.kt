/*
 * Builds the today row of a lazy list: it stores a view model and a date, and on invoke passes
 * both to TodayItemScreen.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lemon.town.modules.home.vm.AlmanacViewModel
import java.time.LocalDate

/**
 * @Description 今日条目
 */
internal class TodayItemContent(
    private val viewModel: AlmanacViewModel,
    private val day: LocalDate,
) {

    /**
     * The LazyItemScope context limits calls to lazy list item content.
     */
    context(LazyItemScope)
    @Composable
    public operator fun invoke() {
        TodayItemScreen(viewModel, day)
    }
}
