/*
 * Returns a handler that stores a picked gender option in selected state.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.lemon.vine.datas.VineOption

@Composable
internal fun GenderOptionPicked(selected: MutableState<VineOption>): (VineOption?) -> Unit {
    return {
        // A null pick leaves the current selection as it is.
        it?.apply {
            selected.value = it
        }
    }
}
