/*
 * Works the same way as ResetEditAction: the edit index becomes 0, and step moves to 1 only if it
 * was 0.
 */
package com.lemon.town.modules.common.ui

import androidx.compose.runtime.MutableState

import com.lemon.town.modules.common.vm.PostViewModel

internal class RestartEditAction(
    private val model: PostViewModel, private val step: MutableState<Int>
) : () -> Unit {

    override fun invoke() {
        model.mEditIndex = 0
        if (step.value == 0) {
            step.value = 1
        }
    }
}
