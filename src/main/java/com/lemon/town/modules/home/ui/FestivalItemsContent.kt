/*
 * Draws the festival rows of a lazy list item: one MatterItemScreen per map entry, each given its
 * key, its schedule and the fixed value 40.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lemon.town.modules.channel.entity.ScheduleBean
import kotlin.jvm.internal.Ref

/**
 * @Description 节日条目
 */
internal class FestivalItemsContent(
    private val festivals: Ref.ObjectRef<Map<Int, ScheduleBean>>,
) {
    context(LazyItemScope)
    @Composable
    public operator fun invoke() {
        // element is read on each composition, so the map the holder has then is drawn, in its
        // iteration order; an empty map draws nothing.
        festivals.element.forEach { (key, schedule) ->
            MatterItemScreen(key, schedule, 40)
        }
    }
}
