/*
 * Draws a square, full-width image inside a BoxScope from the app info's wechatService value, or
 * draws nothing when that info or value is missing.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lemon.town.utils.deImage
import com.lemon.town.utils.entity.AppBean
import com.lemon.vine.ui.compose.remoteImage

class FollowContentImage(
    private val appInfo: State<AppBean?>
) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(scope: BoxScope) {
        with(scope) {
            // Reading the State here subscribes this composition to it, so the image can appear
            // once app info arrives; a null bean or a null or blank value skips drawing.
            if (appInfo.value == null) return
            val appBean = appInfo.value!!
            if (appBean.wechatService.isNullOrBlank()) return
            val wechatService = appBean.wechatService!!
            // The value goes through deImage before remote loading, and aspectRatio(1f) makes the
            // height equal the full width.
            Image(
                painter = remoteImage(deImage(wechatService)),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 5.dp)
                    .aspectRatio(1f)
            )
        }
    }
}
