package com.lemon.town.ui.compose

import com.lemon.vine.datas.VineOption

/** Default no-op option click of [ChooseOption]. */
object ChooseOptionNoop : (VineOption) -> Unit {
    /**
     * Ignores the option, so clicks have no effect with this default.
     */
    override fun invoke(option: VineOption) = Unit
}
