/*
 * Resets mEditWorkerID to 0 when called and changes nothing else.
 */
package com.lemon.town.modules.pocket.ui

import com.lemon.town.modules.pocket.vm.ProjectViewModel

class ProjectEditWorkerResetAction(
    private val mViewModel: ProjectViewModel
) : () -> Unit {

    override fun invoke() {
        mViewModel.mEditWorkerID = 0L
    }

}
