package com.lemon.vine.ui.compose

/**
 * Provides a shared no-argument callback that does nothing when invoked.
 */
internal object EmptyTopBackBarAction : () -> Unit {
    override fun invoke() {}
}
