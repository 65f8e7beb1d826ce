/*
 * Click handler that sends UploadState.Quiet back to the route callback.
 */
package com.lemon.town.ui.compose

/**
 * 恢复 Quiet 状态点击事件
 */
internal class SelectQuietAction(private val onSelectRoute: (UploadState) -> Unit) : () -> Unit {
    override fun invoke() {
        onSelectRoute.invoke(UploadState.Quiet)
    }
}
