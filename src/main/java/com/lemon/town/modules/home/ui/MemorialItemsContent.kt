/*
 * Draws the memorial rows of a lazy list item, one MatterItemScreen per entry of the referenced
 * map, each passed the fixed value 41.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lemon.town.modules.channel.entity.ScheduleBean
import kotlin.jvm.internal.Ref

/**
 * @Description 纪念日条目
 */
internal class MemorialItemsContent(
    private val memorials: Ref.ObjectRef<Map<Int, ScheduleBean>>,
) {

    context(LazyItemScope)
    @Composable
    public operator fun invoke() {
        // The holder's element is read on each composition, so a map swapped into the reference is
        // drawn next time; an empty map yields no rows.
        memorials.element.forEach { (key, schedule) ->
            MatterItemScreen(key, schedule, 41)
        }
    }
}
