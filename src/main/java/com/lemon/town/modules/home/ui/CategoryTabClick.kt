/*
 * Tab click handler that forwards the tab id to click.
 */
package com.lemon.town.modules.home.ui

import com.lemon.vine.datas.VineMenu

class CategoryTabClick(private val selected: Boolean, private val click: (Int) -> Unit, private val tab: VineMenu) : () -> Unit {
    override fun invoke() {
        // Tapping the tab that is already selected does nothing.
        if (!selected) click(tab.id)
    }
}
