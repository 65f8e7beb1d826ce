package com.lemon.vine.ui.compose

import com.lemon.vine.datas.VineImage

/**
 * Binds one image to a URL click handler, so invoking it passes that image's url onward.
 */
internal class MediaCarouselImageClickAction(
    private val onItemClick: (String) -> Unit,
    private val image: VineImage,
) : () -> Unit {
    override fun invoke() {
        onItemClick(image.url)
    }
}
