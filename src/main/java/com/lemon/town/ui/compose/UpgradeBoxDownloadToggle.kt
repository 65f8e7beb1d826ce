/*
 * A click action that sets isDownload to true; nothing here ever clears it.
 */
package com.lemon.town.ui.compose

import androidx.compose.runtime.MutableState

internal class UpgradeBoxDownloadToggle(private val isDownload: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isDownload.value = true
    }
}
