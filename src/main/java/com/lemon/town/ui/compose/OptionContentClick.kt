package com.lemon.town.ui.compose

import com.lemon.vine.datas.VineOption

/**
 * Passes the clicked [option] to [click].
 */
class OptionContentClick(
    private val click: (VineOption) -> Unit,
    private val option: VineOption,
) : () -> Unit {
    /**
     * The option is fixed at construction, so each row needs its own instance.
     */
    override fun invoke() = click(option)
}
