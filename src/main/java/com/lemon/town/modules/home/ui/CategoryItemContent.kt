/*
 * Draws one category tab at index i as clickable text. The selected tab is the one whose id equals
 * current.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import com.lemon.vine.datas.VineMenu
import com.lemon.vine.ui.theme.Fashion

/**
 * click receives a tab id, and current holds the id of the active tab.
 */
class CategoryItemContent (private val items: List<VineMenu>, private val current: Int, private val click: (Int) -> Unit, private val fashion: Fashion, private val foreground: Color) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, i: Int) {
        val item = items[i]
        // The tab is selected when its id matches current. For example, with current 4, the item
        // with id 4 is selected and renders as "☆" plus its title.
        val selected = item.id == current
        // CategoryTabClick drops taps on the already selected tab.
        val modifier = Modifier.clickable(onClick = CategoryTabClick(selected, click, item))
        Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The start padding is twice fashion.padding, and the selected tab is ExtraBold.
            Text(
                modifier = Modifier.padding(start = fashion.padding * 2),
                text = "${if (selected) "☆" else ""}${item.title}", color = foreground, fontWeight = if (selected) FontWeight.ExtraBold else FontWeight.Normal
            )
        }
    }
}
