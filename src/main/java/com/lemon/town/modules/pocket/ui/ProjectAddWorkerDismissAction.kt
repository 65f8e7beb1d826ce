/*
 * Clears mAddWorker on dismiss, without touching any project or worker data.
 */
package com.lemon.town.modules.pocket.ui

import com.lemon.town.modules.pocket.vm.ProjectViewModel

class ProjectAddWorkerDismissAction(
    private val mViewModel: ProjectViewModel
) : () -> Unit {

    override fun invoke() {
        mViewModel.mAddWorker = false
    }

}
