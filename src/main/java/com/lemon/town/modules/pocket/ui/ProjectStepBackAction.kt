/*
 * Steps mStep back by one. At step 1 nothing changes, so the step never drops below 1.
 */
package com.lemon.town.modules.pocket.ui

import com.lemon.town.modules.pocket.vm.ProjectViewModel

class ProjectStepBackAction(
    private val mViewModel: ProjectViewModel
) : () -> Unit {

    override fun invoke() {
        if (mViewModel.mStep.intValue > 1) {
            mViewModel.mStep.intValue--
        }
    }

}
