/*
 * Draws the temple rows of a lazy list item, giving each map entry's key and schedule to
 * MatterItemScreen along with the fixed value 42.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lemon.town.modules.channel.entity.ScheduleBean
import kotlin.jvm.internal.Ref

/**
 * @Description 寺庙条目
 */
internal class TempleItemsContent(
    private val temples: Ref.ObjectRef<Map<Int, ScheduleBean>>,
) {
    context(LazyItemScope)
    @Composable
    public operator fun invoke() {
        // The element is taken fresh on each composition, so the rows match the map held then; no
        // entries means no rows.
        temples.element.forEach { (key, schedule) ->
            MatterItemScreen(key, schedule, 42)
        }
    }
}
