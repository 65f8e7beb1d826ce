package com.lemon.town.ui.compose

/**
 * Click of one digit key of [DigitalPanel]: passes the key's [num] on.
 */
class DigitalPanelKey(
    private val onClick: (String) -> Unit,
    private val num: String,
) : () -> Unit {
    /**
     * Sends the key's label as given, e.g. "7" for the seven key.
     */
    override fun invoke() = onClick(num)
}
