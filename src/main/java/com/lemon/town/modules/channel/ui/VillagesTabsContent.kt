/*
 * Adds one menu tile per tab to a lazy list and highlights the tab whose id equals the view
 * model's nature. Tapping a tile passes its id to onCate. Each tile reads nature when it is
 * composed, so the highlight shows nature as it was at that moment.
 */
package com.lemon.town.modules.channel.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lemon.town.modules.channel.vm.VillageViewModel
import com.lemon.town.ui.compose.SquareMenu
import com.lemon.vine.datas.VineMenu

class VillagesTabsContent(
    private val tabs: List<VineMenu>,
    private val viewModel: VillageViewModel
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        scope.items(tabs.size) { index ->
            val menu = tabs[index]
            // For example, if nature equals the second menu's id, only index 1 gets the onSurface
            // background.
            val color = if (menu.id == viewModel.nature)
                MaterialTheme.colorScheme.onSurface
            else
                MaterialTheme.colorScheme.onPrimary
            // RoundedCornerShape(10) takes an Int, so the corners are 10 percent of the tile size.
            ConstraintLayout(
                Modifier.fillMaxWidth()
                    .size(80.dp)
                    .clip(RoundedCornerShape(10))
                    .background(color)
            ) {
                SquareMenu(menu, click = { viewModel.onCate(menu.id) })
            }
            // The spacer belongs to the same item, so it follows every tile, including the last.
            Spacer(Modifier.width(8.dp))
        }
    }
}
