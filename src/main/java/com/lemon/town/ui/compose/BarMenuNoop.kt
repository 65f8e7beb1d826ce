package com.lemon.town.ui.compose

/**
 * Default no-op click for [BarMenu].
 */
object BarMenuNoop : () -> Unit {
    /**
     * Being an object, this is one shared instance with no state of its own.
     */
    override fun invoke() {}
}
