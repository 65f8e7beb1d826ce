/*
 * Renders the row at one index of a mixed menu list: null entries become padded group dividers,
 * and VineMenu entries become tappable bars that navigate by id.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.lemon.town.ui.compose.BarMenu
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.VineMenu
import com.lemon.vine.ui.compose.WineDivider

/**
 * Every non-null item must be a VineMenu, or the cast throws.
 */
fun MenuItemContent(items: List<Any?>, navController: NavHostController): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val menu = items[index] as VineMenu?
    // a null entry separates menu groups with a padded divider
    if (menu == null) {
        WineDivider(VineApplication.fashion.padding)
    } else {
        // The route is the id as text, so menu id 4 opens route "4".
        BarMenu(menu) { navController.navigate(menu.id.toString()) }
        WineDivider()
    }
}
