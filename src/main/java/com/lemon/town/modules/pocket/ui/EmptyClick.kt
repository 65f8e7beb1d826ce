package com.lemon.town.modules.pocket.ui

/**
 * Shared no-op callback for places that require a click handler.
 */
internal object EmptyClick : () -> Unit {
    override fun invoke() {
        // Empty on purpose.
    }
}
