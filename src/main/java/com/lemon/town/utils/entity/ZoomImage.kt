/*
 * Pairs an image list with an index into it, which is not checked against the list size.
 */
package com.lemon.town.utils.entity

import com.lemon.vine.datas.VineImage

data class ZoomImage(
    var images: List<VineImage>,
    var imageIndex: Int
)
