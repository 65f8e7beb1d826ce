package com.lemon.town.ui.compose

/**
 * Like button click of [BottomActionBar].
 */
class BottomActionLike(
    private val click: (String) -> Unit,
) : () -> Unit {
    /**
     * Reports "like" to the shared handler, which tells the buttons apart by name.
     */
    override fun invoke() = click("like")
}
