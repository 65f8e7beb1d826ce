/*
 * Each instance captures one row's index and whether that row was focused when the action was
 * built. ParagraphItemContent creates a new instance on every composition, so the captured flag
 * matches the focus state at the last composition.
 */
package com.lemon.town.modules.common.ui

import androidx.compose.runtime.MutableState

import com.lemon.town.modules.common.vm.PostViewModel

internal class ParagraphFocusAction(
    private val focus: Boolean,
    private val model: PostViewModel,
    private val index: Int,
    private val step: MutableState<Int>
) : () -> Unit {

    // Tapping the focused paragraph starts editing after it; otherwise it becomes focused.
    override fun invoke() {
        if (focus) {
            // For a row at index 2, the edit index becomes 3, the slot after it.
            model.mEditIndex = index + 1
            // Step only moves from 0 to 1; any other value is left alone.
            if (step.value == 0) {
                step.value = 1
            }
        } else {
            model.mFocusIndex = index
        }
    }
}
