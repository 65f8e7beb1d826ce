package com.lemon.vine.ui.compose

/**
 * Forwards each invocation to the wrapped close callback, adding nothing else.
 */
internal class PopCenterCloseAction(private val close: () -> Unit) : () -> Unit {
    override fun invoke() {
        close()
    }
}
