/*
 * Adapts an option-selection callback to write into shared Compose state, so composables reading
 * that state recompose with the new option.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.runtime.MutableState
import com.lemon.vine.datas.VineOption

class SuggestSelectHandler(
    private val selected: MutableState<VineOption>,
) : (VineOption?) -> Unit {

    // A null option leaves the current selection unchanged.
    override fun invoke(
        selectedOption: VineOption?,
    ) {
        selectedOption?.let {
            selected.value = it
        }
    }
}
