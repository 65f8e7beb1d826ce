/*
 * Selection callback that writes a non-null option into the shared state, while null leaves the
 * previous selection untouched.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.runtime.MutableState
import com.lemon.vine.datas.VineOption

class PushSetupSelection(
    private val selected: MutableState<VineOption?>
) : (VineOption?) -> Unit {
    override fun invoke(option: VineOption?) {
        if (option == null) return
        selected.value = option
    }
}
