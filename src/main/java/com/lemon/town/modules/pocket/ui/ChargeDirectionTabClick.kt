/*
 * Binds one VineMenu tab to a callback, giving a no-argument click handler.
 */
package com.lemon.town.modules.pocket.ui

import com.lemon.vine.datas.VineMenu

internal class ChargeDirectionTabClick(
    private val click: (VineMenu) -> Unit,
    private val tab: VineMenu,
) : () -> Unit {
    override fun invoke() {
        click(tab)
    }
}
