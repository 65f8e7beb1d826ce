package com.lemon.town.ui.compose

import com.lemon.town.utils.deImage

/** Maps each carousel image through [deImage]. */
object CarouselDeImage : (String) -> String {
    /**
     * Being an object, this is one shared mapper with no state of its own.
     */
    override fun invoke(it: String): String = deImage(it)
}
