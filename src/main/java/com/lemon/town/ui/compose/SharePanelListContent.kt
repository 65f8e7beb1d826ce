/*
 * Builds the share panel as one lazy-list item: a title, a four-column grid of share targets, a
 * spacer and a close button. The class is a function over LazyListScope, so an instance can be
 * passed wherever list content is expected. The same click callback goes to both the grid content
 * and the close button.
 */
package com.lemon.town.ui.compose

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lemon.vine.datas.ButtonLayout
import com.lemon.vine.datas.ButtonNature
import com.lemon.vine.datas.ShareBean
import com.lemon.vine.ui.compose.TitleText
import com.lemon.vine.ui.compose.VerticalGrid
import com.lemon.vine.ui.compose.WineButton
import com.lemon.vine.ui.theme.Fashion

internal class SharePanelListContent(
    private val click: () -> Unit,
    private val shares: List<String>,
    private val fashion: Fashion,
    private val circleColor: Long,
    private val context: Context,
    private val share: ShareBean
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // All parts sit in one item, so the title, grid, spacer and button are laid out and
        // scrolled as one list entry.
        lazyColumn.item {
            TitleText("分享到")
            VerticalGrid(
                columns = 4,
                content = SharePanelGridContent(
                    shares,
                    fashion,
                    circleColor,
                    context,
                    share,
                    click
                )
            )
            Spacer(Modifier.height(18.dp))
            // The close button reuses click, the same callback given to the grid, so both paths
            // run identical code.
            WineButton(
                "关闭",
                nature = ButtonNature.Ignore,
                layout = ButtonLayout.Row,
                onClick = click
            )
        }
    }
}
