package com.lemon.town.ui.compose

/**
 * Browser content position handler
 */
object BrowserContentPositionHandler : (Long) -> Unit {
    /**
     * Every position is ignored, for callers that must supply a handler.
     */
    override fun invoke(p1: Long) = Unit
}
