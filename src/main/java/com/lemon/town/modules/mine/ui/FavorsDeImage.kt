/*
 * Wraps deImage as a function object that list items use for image values.
 */
package com.lemon.town.modules.mine.ui

import com.lemon.town.utils.deImage

internal object FavorsDeImage : (String) -> String {
    override fun invoke(image: String): String = deImage(image)

}
