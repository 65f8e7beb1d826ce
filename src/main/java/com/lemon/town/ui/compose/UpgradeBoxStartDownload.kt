package com.lemon.town.ui.compose

import androidx.compose.runtime.MutableState

private class UpgradeBoxStartDownload(
    private val isDownload: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Only ever sets isDownload to true and never resets it.
     */
    override fun invoke() {
        isDownload.value = true
    }
}
