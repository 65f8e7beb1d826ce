/*
 * Function object that passes each item image string through deImage.
 */
package com.lemon.town.modules.home.ui

import com.lemon.town.utils.deImage

object ItemImageMapper : (String) -> String by {deImage(it)}
