/*
 * A no-op callback for places that need a no-argument action where nothing should happen.
 */
package com.lemon.town.ui.compose

internal object SquareMenuEmpty : () -> Unit {
    override fun invoke() {
    }
}
