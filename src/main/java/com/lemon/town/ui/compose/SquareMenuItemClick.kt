/*
 * Wraps a callback as a function object; invoking it just runs click.
 */
package com.lemon.town.ui.compose

internal class SquareMenuItemClick(private val click: () -> Unit) : () -> Unit {
    override fun invoke() {
        click()
    }
}
