package com.lemon.town.ui.compose

/**
 * Comment button click of [BottomActionBar].
 */
class BottomActionComment(
    private val click: (String) -> Unit,
) : () -> Unit {
    /**
     * Reports "comment" to the shared handler, which tells the buttons apart by name.
     */
    override fun invoke() = click("comment")
}
