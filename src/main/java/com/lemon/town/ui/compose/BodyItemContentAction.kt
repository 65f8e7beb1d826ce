package com.lemon.town.ui.compose

/**
 * Body item content action that does nothing
 */
object BodyItemContentAction : () -> Unit {
    /**
     * This does nothing on every call, for places that require an action.
     */
    override fun invoke() = Unit
}
