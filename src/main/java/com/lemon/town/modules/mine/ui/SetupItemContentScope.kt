/*
 * Fills a lazy list with setup menu rows from a list in which null marks a group break. Each menu
 * row is followed by a plain divider and, when tapped, navigates to the route formed from that
 * menu's id.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.navigation.NavHostController
import com.lemon.town.ui.compose.BarMenu
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.VineMenu
import com.lemon.vine.ui.compose.WineDivider

class SetupItemContentScope(
    private val functions: List<VineMenu?>,
    private val navController: NavHostController
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(functions) { function ->
            // A null entry separates menu groups with a padded divider
            if (function == null) {
                WineDivider(VineApplication.fashion.padding)
            } else {
                // For example, tapping a menu whose id is 5 navigates to the route "5".
                BarMenu(
                    menu = function,
                    click = {
                        navController.navigate(function.id.toString())
                    }
                )
                WineDivider()
            }
        }
    }
}
