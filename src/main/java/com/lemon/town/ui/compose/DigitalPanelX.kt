package com.lemon.town.ui.compose

/** Click of the deletion key of [DigitalPanel]. */
class DigitalPanelX(private val onClick: (String) -> Unit) : () -> Unit {
    /**
     * Sends "x", which the handler must tell apart from the digit labels.
     */
    override fun invoke() = onClick("x")
}
