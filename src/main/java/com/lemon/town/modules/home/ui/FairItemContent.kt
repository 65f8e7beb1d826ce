/*
 * Builds the daily row of a lazy list from a view model, a DailyBean and a date. On invoke it
 * draws FairScreen with only the bean's lunar field.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lemon.town.modules.channel.entity.DailyBean
import com.lemon.town.modules.home.vm.AlmanacViewModel
import java.time.LocalDate

/**
 * @Description 日常显示
 */
internal class FairItemContent(
    private val viewModel: AlmanacViewModel,
    private val bean: DailyBean,
    private val day: LocalDate,
) {
    /**
     * The LazyItemScope context means invoke can only be called inside a lazy list item block.
     */
    context(LazyItemScope)
    @Composable
    public operator fun invoke() {
        FairScreen(viewModel, bean.lunar, day)
    }
}
