package com.lemon.town.ui.compose

/**
 * Calls finish with false; the confirm handler passes true.
 */
private class PrivacyBoxCancelHandler(
    private val finish: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() = finish(false)
}
