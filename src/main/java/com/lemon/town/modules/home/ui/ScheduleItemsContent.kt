/*
 * Draws the schedule rows of a lazy list item by calling MatterItemScreen for every key and
 * schedule in the referenced map, with the fixed value 29.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lemon.town.modules.channel.entity.ScheduleBean
import kotlin.jvm.internal.Ref

/**
 * @Description 日程条目
 */
internal class ScheduleItemsContent(
    private val schedules: Ref.ObjectRef<Map<Int, ScheduleBean>>,
) {

    context(LazyItemScope)
    @Composable
    public operator fun invoke() {
        // Rows follow the map's iteration order, and the current element is read on each
        // composition; an empty map draws nothing.
        schedules.element.forEach { (key, schedule) ->
            MatterItemScreen(key, schedule, 29)
        }
    }
}
