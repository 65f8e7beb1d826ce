/*
 * Function object that passes each banner image string through deImage.
 */
package com.lemon.town.modules.home.ui

import com.lemon.town.utils.deImage

object BannerImageMapper : (String) -> String by {deImage(it)}
