/*
 * Exposes deImage as a singleton (String) -> String function object for the list.
 */
package com.lemon.town.modules.home.ui

import com.lemon.town.utils.deImage

object BlogsScreenDeImage : (String) -> String {
  override fun invoke(it: String) = deImage(it)
}
