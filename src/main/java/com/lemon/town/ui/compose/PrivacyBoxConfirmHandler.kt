package com.lemon.town.ui.compose

/**
 * Calls finish with true; the cancel handler passes false.
 */
private class PrivacyBoxConfirmHandler(
    private val finish: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() = finish(true)
}
