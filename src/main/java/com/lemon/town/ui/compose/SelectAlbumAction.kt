/*
 * Click handler that sends UploadState.Album to the route callback.
 */
package com.lemon.town.ui.compose

/**
 * 相册选择点击事件
 */
internal class SelectAlbumAction(private val onSelectRoute: (UploadState) -> Unit) : () -> Unit {
    override fun invoke() {
        onSelectRoute.invoke(UploadState.Album)
    }
}
