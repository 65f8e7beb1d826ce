/*
 * Click handler whose invoke takes no arguments and does nothing.
 */
package com.lemon.town.modules.home.ui

internal object EmptyTitleClick {
    public operator fun invoke() {}
}
