/*
 * Marks processing complete and ends photo taking before it hands the new images to the view
 * model.
 */
package com.lemon.town.modules.pocket.ui

import com.lemon.town.modules.pocket.vm.WorkdayViewModel
import com.lemon.vine.datas.ProcessState
import com.lemon.vine.datas.VineImage

internal class PhotosTakenCallback (
    private val mViewModel: WorkdayViewModel
) : (List<VineImage>) -> Unit by {
    mViewModel.process = ProcessState.COMPLETE
    mViewModel.mPhotoTaking = false
    mViewModel.newPhotos(it)
}
