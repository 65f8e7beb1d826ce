/*
 * Click callback that sets mPhotoTaking on the view model it holds to true.
 */
package com.lemon.town.modules.pocket.ui

import com.lemon.town.modules.pocket.vm.WorkdayViewModel

class SetPhotoTakingClick(private val mViewModel: WorkdayViewModel) : () -> Unit {
    override fun invoke() {
        mViewModel.mPhotoTaking = true
    }
}
