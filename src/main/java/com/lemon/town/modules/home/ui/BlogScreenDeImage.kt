/*
 * Exposes deImage as a singleton (String) -> String function object.
 */
package com.lemon.town.modules.home.ui

import com.lemon.town.utils.deImage

object BlogScreenDeImage : (String) -> String {
  override fun invoke(it: String) = deImage(it)
}
