package com.lemon.town.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.ConstraintLayout
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.VineMenu

// A square menu tile with an optional icon and title.
@Composable
fun SquareMenu(
    menu: VineMenu,
    checked: Boolean = false,
    color: Color? = null,
    titleLine: Int = 1,
    titleStyle: TextStyle = MaterialTheme.typography.bodyMedium,
    click: () -> Unit = { }
) {
    // Half of the theme padding is used twice, once outside the selection highlight and once
    // inside it, so the content sits one full theme padding from the tile edge. For example, 8.dp
    // gives 4.dp + 4.dp.
    val padding = VineApplication.fashion.padding / 2
    val modifier = Modifier
        .fillMaxSize()
        .padding(padding)//外框选中框偏移量
        .clip(RoundedCornerShape(10))
    ConstraintLayout(modifier = modifier) {
        // Background comes before padding, so a checked tile's highlight fills the whole clipped
        // area. The click target is only the inset region inside it.
        val modifier = Modifier
            .then(if (checked) Modifier.background(MaterialTheme.colorScheme.surface) else Modifier)
            .fillMaxSize()
            .padding(padding)//选中框与内容偏移量
            .clickable { click() }
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
                if (menu.icon > 0) {
                    // A ground of 0 means no backing shape. Any other value is read as an ARGB
                    // colour.
                    if (menu.ground == 0L)//无底色
                        TownIcon( menu.source?:5,menu.icon, menu.caption, padding = padding, color = color)
                    else {
                        val radius = VineApplication.fashion.icon
                        Box(
                            modifier = Modifier.background(Color(menu.ground), RoundedCornerShape(radius)),
                            contentAlignment = Alignment.Center
                        ) {
                            TownIcon( menu.source?:5,menu.icon, menu.caption, color = color)
                        }
                    }
                }
                // A blank title is not drawn, so no vertical padding is reserved for it.
                if (menu.title.isNotBlank()) {
                    val modifier = Modifier.padding(vertical = padding)
                    val textStyle = if (checked) titleStyle.merge(TextStyle(color = MaterialTheme.colorScheme.primary)) else titleStyle
                    Text(
                        text = menu.title,
                        modifier = modifier,
                        textAlign = TextAlign.Center,
                        maxLines = titleLine,
                        style = textStyle
                    )
                }
            }
        }
    }
}
