/*
 * Shared String-to-String function that returns deImage of its argument, used as an image parser.
 */
package com.lemon.town.modules.pocket.ui

import com.lemon.town.utils.deImage

object DeImage : (String) -> String {
    override fun invoke(it: String): String = deImage(it)
}
