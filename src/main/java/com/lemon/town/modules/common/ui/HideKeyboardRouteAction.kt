/*
 * Hides the software keyboard, then sets the model's upload state to Route.
 */
package com.lemon.town.modules.common.ui

import androidx.compose.ui.platform.SoftwareKeyboardController

import com.lemon.town.modules.common.vm.PostViewModel
import com.lemon.town.ui.compose.UploadState

internal class HideKeyboardRouteAction(
    private val controller: SoftwareKeyboardController?,
    private val model: PostViewModel
) : () -> Unit {

    override fun invoke() {
        // The controller is force-unwrapped, so a null controller throws before the state changes.
        controller!!.hide()
        model.mUploadState.value = UploadState.Route
    }
}
