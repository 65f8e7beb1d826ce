/*
 * Opens the page named by a menu's id, passing the menu's nature converted to a Long as the key.
 */
package com.lemon.town.modules.mine.ui

import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.utils.openPage
import com.lemon.vine.datas.VineMenu

internal class OpenMenuAction(
    private val menu: VineMenu
) : () -> Unit {
    override fun invoke() {
        openPage(
            page = menu.id,
            key = menu.nature.toLong(),
            needLogin = menu.id != PageRoute.Setup.nature,
        )
    }
}
