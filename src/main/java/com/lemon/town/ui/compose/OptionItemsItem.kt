/*
 * Draws the row at index i as a BarMenu with the option's id and caption, then a divider; a click
 * hands the option on through OptionContentClick.
 */
package com.lemon.town.ui.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.lemon.vine.datas.VineMenu
import com.lemon.vine.datas.VineOption
import com.lemon.vine.ui.compose.WineDivider

/**
 * Renders one option row of [OptionContent]; the selected option is marked.
 */
class OptionItemsItem(
    private val items: List<VineOption>,
    private val selected: VineOption?,
    private val click: (VineOption) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        val option = items[i]
        // Rows whose optional flag isn't 1 draw nothing, not even a divider.
        if (option.optional != 1) return
        BarMenu(
            VineMenu(option.id, title = "", caption = option.caption),
            if (selected != null && option.value == selected.value) {
                // Matched by value, not identity; with no selection every row gets null.
                4
            } else null,
            OptionContentClick(click, option),
        )
        WineDivider()
    }
}
