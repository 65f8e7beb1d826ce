/*
 * Image-tap callback that passes the workday's full image list and the tapped index to the view
 * model's setZoomImage.
 */
package com.lemon.town.modules.pocket.ui

import com.lemon.town.modules.pocket.entity.WorkdayBean
import com.lemon.town.modules.pocket.vm.WorkdayViewModel

class ZoomImageClick(private val viewModel: WorkdayViewModel, private val workday: WorkdayBean) : (Int) -> Unit {
    override fun invoke(it: Int) {
        viewModel.setZoomImage(workday.images, it)
    }
}
