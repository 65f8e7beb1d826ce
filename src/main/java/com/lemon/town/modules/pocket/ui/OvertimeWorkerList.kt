/*
 * Adds one number input to a lazy list for each worker whose point is above zero. Each input's
 * text state is stored in mAllowance under the worker id, where the save and apply-to-all actions
 * read or overwrite it.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.KeyboardType

import com.lemon.town.modules.pocket.entity.WorkdayBean
import com.lemon.vine.ui.compose.WineOutlinedInput

internal class OvertimeWorkerList (
    private val workday: WorkdayBean,
    private val mAllowance: MutableMap<Long, MutableState<String>>
) : (LazyListScope) -> Unit by {
    it.items(
        items = workday.workers.values.toList()
    ) {
        if (it.point > 0) {
            val tmp = remember {
                // The remembered text drops trailing zeros, then a trailing dot, so 3.0 shows as
                // 3.
                mutableStateOf(
                    it.allowance.toString().trimEnd { it == '0' }.trimEnd { it == '.' }
                )
            }
            mAllowance[it.id] = tmp
            WineOutlinedInput(
                text = mAllowance[it.id]!!,
                placeholder = it.name,
                keyboard = KeyboardType.Number
            )
        }
    }
}
