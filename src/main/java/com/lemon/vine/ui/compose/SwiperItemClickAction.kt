package com.lemon.vine.ui.compose

/**
 * Binds a fixed index to an index click handler as a no-argument callback.
 */
internal class SwiperItemClickAction(
    private val click: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        click(index)
    }
}
