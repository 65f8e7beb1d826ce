package com.lemon.town.modules.shop.ui

import androidx.compose.runtime.Composable
import com.lemon.town.modules.common.ui.BuildingScreen

/**
 * The mall has no screen and no API of its own yet: it shows the coming-soon page.
 */
@Composable
fun MallNav(back: () -> Unit) {
    BuildingScreen(back)
}
