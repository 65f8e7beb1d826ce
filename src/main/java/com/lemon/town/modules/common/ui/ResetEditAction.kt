/*
 * Sets the edit index back to 0 and moves step from 0 to 1, leaving any other step value alone.
 */
package com.lemon.town.modules.common.ui

import androidx.compose.runtime.MutableState

import com.lemon.town.modules.common.vm.PostViewModel

internal class ResetEditAction(
    private val model: PostViewModel, private val step: MutableState<Int>
) : () -> Unit {

    override fun invoke() {
        model.mEditIndex = 0
        if (step.value == 0) {
            step.value = 1
        }
    }
}
