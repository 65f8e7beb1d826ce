package com.lemon.town.ui.compose

/**
 * Page body position handler
 */
object PageBodyPositionHandler : (Long) -> Unit {
    /**
     * The position is always discarded, for pages that do not track one.
     */
    override fun invoke(p1: Long) = Unit
}
