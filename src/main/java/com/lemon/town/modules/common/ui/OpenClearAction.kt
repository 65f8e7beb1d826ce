/*
 * Sets the shared openClear flag to true each time it is invoked.
 */
package com.lemon.town.modules.common.ui

import androidx.compose.runtime.MutableState

internal class OpenClearAction(private val openClear: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        openClear.value = true
    }
}
