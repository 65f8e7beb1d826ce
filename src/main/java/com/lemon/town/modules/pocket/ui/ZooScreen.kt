/*
 * Shows a four-column grid of category tiles built from the values of a map, highlights the tile
 * whose id equals select, and passes the tapped category to click. A category with no svg gets a
 * plain 60dp text box, while one with an svg gets an icon menu whose vector is loaded from the
 * string that drawer returns for it. The caller owns the selection, and this function only
 * compares against select.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.unit.dp

import com.lemon.town.utils.isNull
import com.lemon.vine.component.xml.loadVectorXmlResource
import com.lemon.vine.datas.VineTab
import com.lemon.vine.ui.compose.ColorfulIcon
import com.lemon.vine.ui.compose.VerticalGrid
import com.lemon.vine.ui.compose.WineIconMenu

@Composable
fun CategoryContent(
    categories: Map<Int, VineTab>,
    select: Int = 0,
    drawer: (Int) -> String,
    click: (VineTab) -> Unit
) {
    val mainColors = MaterialTheme.colors
    VerticalGrid(
        modifier = Modifier
            .padding(8.dp)
            .fillMaxWidth(),
        columns = 4
    ) {
        // Tiles follow the map's iteration order, and the map keys are ignored.
        categories.forEach {
            val category = it.value
            // The match uses category.id, not the map key, so with the default select of 0 a tile
            // is highlighted only if some category has id 0.
            val rightNow: Boolean = category.id == select
            when {
                category.svg.isNull() -> {
                    // The selected tile's background is primary and every other tile's is
                    // onPrimary.
                    Box(
                        modifier = Modifier
                            .size(60.dp)
                            .padding(2.dp)
                            .background(if (rightNow) mainColors.primary else mainColors.onPrimary)
                            .clickable { click(category) },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = category.name, style = MaterialTheme.typography.h6)
                    }
                }
                else -> {
                    // This branch runs only when isNull() reports svg as not null, which is what
                    // the svg!! inside the icon relies on.
                    WineIconMenu(
                        title = category.name,
                        selected = rightNow,
                        onClick = { click(category) },
                        icon = {
                            ColorfulIcon(
                                rememberVectorPainter(loadVectorXmlResource(drawer(category.svg!!)))
                            )
                        }
                    )
                }
            }
        }
    }
}
