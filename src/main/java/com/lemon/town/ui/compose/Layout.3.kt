package com.lemon.town.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.VineMenu
import com.lemon.vine.ui.compose.ColorfulIcon
import com.lemon.vine.ui.compose.LightText
import com.lemon.vine.ui.compose.WineIcon

@Composable
fun BarMenu(menu: VineMenu, right: Int? = null, click: () -> Unit = {}) {
    val fashion = VineApplication.fashion
    val scheme = MaterialTheme.colorScheme
    // The whole full-width bar answers the click, not just its text.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(fashion.stack)
            .background(scheme.onPrimary)
            .clickable {
                click()
            },
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            modifier = Modifier.padding(horizontal = fashion.padding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val source = menu.source
            if (source != null) {
                // The menu's source picks the painter, and the caption is passed as its content.
                // With no source the row starts with the title.
                TownIcon(source, menu.icon, menu.caption)
            }
            // The weight makes the title take all width left over, so the caption and the right
            // icon always sit against the end of the row.
            Text(menu.title, modifier = Modifier.weight(1.0f))
            if (menu.caption.isNotEmpty()) {
                LightText(menu.caption)
            }
            // A gap of the bar's padding keeps the caption from touching the icon. Without a right
            // id, the caption ends the row.
            if (right != null) {
                Spacer(modifier = Modifier.width(fashion.padding))
                WineIcon(
                    townPainter(1, right),
                    null,
                    fashion.miniIcon,
                    0.dp,
                    scheme.onSurface
                )
            }
        }
    }
}

@Composable
fun TownIcon(
    nature: Int,
    id: Int = 0,
    content: String = "",
    size: Dp = VineApplication.fashion.icon,
    padding: Dp = VineApplication.fashion.padding,
    color: Color? = null
) {
    val painter = townPainter(nature, id, content, true)
    // Without a tint the icon keeps its own colours.
    if (color == null) {
        ColorfulIcon(painter, null, size, padding)
    } else {
        WineIcon(painter, null, size, padding, color)
    }
}
