/*
 * Holds the zoomed image as Compose state; setZoomImage replaces it, so readers recompose.
 */
package com.lemon.town.provider.vm

import androidx.compose.runtime.MutableState
import com.lemon.town.utils.entity.ZoomImage
import com.lemon.vine.datas.VineImage

interface ZoomViewModel {


    var mZoomImage: MutableState<ZoomImage?>

    fun setZoomImage(list: List<VineImage>, index: Int) {
        mZoomImage.value = ZoomImage(list, index)
    }

}
