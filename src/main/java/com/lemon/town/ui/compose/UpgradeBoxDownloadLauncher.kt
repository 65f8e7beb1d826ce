/*
 * Each time it is composed, sets the shared flag downLauncherDelegate to true. It emits no UI, so
 * including it in composition is enough to raise the flag.
 */
package com.lemon.town.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class UpgradeBoxDownloadLauncher(private val downLauncherDelegate: MutableState<Boolean>) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        downLauncherDelegate.value = true
    }
}
