package com.lemon.town.modules.home.ui

import com.lemon.town.utils.deImage

/**
 * Stateless singleton that runs each store row's image string through deImage.
 */
internal object ListItemIndexHandler : (String) -> String by {deImage(it)}
