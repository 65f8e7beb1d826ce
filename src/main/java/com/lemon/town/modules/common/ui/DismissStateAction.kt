/*
 * Invoked as a no-argument callback, this clears the shared visible flag.
 */
package com.lemon.town.modules.common.ui

import androidx.compose.runtime.MutableState

internal class DismissStateAction(private val visible: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        visible.value = false
    }
}
