/*
 * A no-argument callback whose only effect, when invoked, is setting the view model's mAddWorker
 * flag to true.
 */
package com.lemon.town.modules.pocket.ui

import com.lemon.town.modules.pocket.vm.ProjectViewModel

class ProjectWorkerAddAction(private val mViewModel: ProjectViewModel):Function0<Unit> {
    override fun invoke() {
        mViewModel.mAddWorker = true
    }
}
