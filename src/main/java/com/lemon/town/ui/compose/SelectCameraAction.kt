/*
 * Click handler that sends UploadState.Camera to the route callback.
 */
package com.lemon.town.ui.compose

/**
 * 拍照选择点击事件
 */
internal class SelectCameraAction(private val onSelectRoute: (UploadState) -> Unit) : () -> Unit {
    override fun invoke() {
        onSelectRoute.invoke(UploadState.Camera)
    }
}
