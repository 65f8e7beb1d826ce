package com.lemon.vine.ui.compose

/**
 * Provides a shared no-argument callback that does nothing, usable as a default action.
 */
internal object EmptyExpandImagesAction : () -> Unit {
    override fun invoke() {}
}
