package com.lemon.vine.ui.compose

/**
 * Provides a shared callback that accepts a URL string and ignores it.
 */
internal object EmptyMediaUrlClick : (String) -> Unit {
    override fun invoke(url: String) {}
}
