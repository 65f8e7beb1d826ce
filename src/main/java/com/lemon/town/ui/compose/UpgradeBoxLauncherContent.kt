/*
 * Composable content that sets the caller-owned downLauncher flag to true each time it is
 * composed.
 */
package com.lemon.town.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

private class UpgradeBoxLauncherContent(
    private val downLauncher: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        downLauncher.value = true
    }
}
