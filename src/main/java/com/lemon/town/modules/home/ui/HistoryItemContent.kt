/*
 * Draws the history section of a lazy list item by passing the map held in the shared reference to
 * HistoryContent.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lemon.town.modules.channel.entity.ScheduleBean
import kotlin.jvm.internal.Ref

/**
 * @Description 历史条目，无记录时不显示
 */
internal class HistoryItemContent(
    private val histories: Ref.ObjectRef<Map<Int, ScheduleBean>>,
) {

    context(LazyItemScope)
    @Composable
    public operator fun invoke() {
        // The whole HistoryContent call is skipped for an empty map, so no empty history block
        // appears; the current element is checked on each composition.
        if (histories.element.isNotEmpty()) {
            HistoryContent(histories.element)
        }
    }
}
