/*
 * Option callback that accepts any VineOption and does nothing with it.
 */
package com.lemon.town.ui.compose

import com.lemon.vine.datas.VineOption

private object ChooseOptionHandler : (VineOption) -> Unit {
    override fun invoke(option: VineOption) = Unit
}
