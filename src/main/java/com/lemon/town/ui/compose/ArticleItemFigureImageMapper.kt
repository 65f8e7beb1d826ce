/*
 * Returns deImage of the given image string, as a singleton function object.
 */
package com.lemon.town.ui.compose

import com.lemon.town.utils.deImage

private object ArticleItemFigureImageMapper : (String) -> String {
    override fun invoke(image: String): String = deImage(image)
}
