/*
 * Wraps deImage as a reusable (String) -> String function object.
 */
package com.lemon.town.modules.mine.ui

import com.lemon.town.utils.deImage

internal object DeImageMapper : (String) -> String {
    override fun invoke(it: String): String = deImage(it)
}
