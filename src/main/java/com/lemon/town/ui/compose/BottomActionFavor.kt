package com.lemon.town.ui.compose

/** Favor button click of [BottomActionBar]. */
class BottomActionFavor(
    private val click: (String) -> Unit,
) : () -> Unit {
    /**
     * Reports "favor" to the shared handler, which tells the buttons apart by name.
     */
    override fun invoke() = click("favor")
}
