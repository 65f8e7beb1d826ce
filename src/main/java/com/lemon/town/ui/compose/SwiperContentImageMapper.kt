/*
 * Returns deImage applied to the given image string, as a singleton function.
 */
package com.lemon.town.ui.compose

import com.lemon.town.utils.deImage

private object SwiperContentImageMapper : (String) -> String {
    override fun invoke(image: String): String = deImage(image)
}
