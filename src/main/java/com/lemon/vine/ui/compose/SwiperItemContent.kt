/*
 * Renders one square, clickable image for a lazy list item chosen by index. The item's image
 * string goes through decryptImage, and the result is loaded with remoteImage. A tap passes the
 * item's index to the click callback.
 */
package com.lemon.vine.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.VineImage

class SwiperItemContent(
    private val items: List<*>,
    private val decryptImage: (String) -> String,
    private val click: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Every item must be a VineImage, or this cast throws.
        val image = items[index] as VineImage
        // Keying remember on click and index reuses one lambda until either changes.
        Image(
            painter = remoteImage(decryptImage(image.image)),
            contentDescription = null,
            modifier = Modifier
                .aspectRatio(1f)
                .padding(VineApplication.fashion.padding)
                .clickable(onClick = remember(click, index) { { click(index) } }),
            contentScale = ContentScale.FillHeight
        )
    }
}
