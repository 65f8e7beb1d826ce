package com.lemon.town.modules.pocket.ui

import com.lemon.town.modules.pocket.entity.ProjectBean
import com.lemon.town.modules.pocket.vm.ProjectViewModel

class ProjectStepNextAction(
    private val mViewModel: ProjectViewModel,
    private val project: ProjectBean
) : () -> Unit {

    override fun invoke() {
        // Side effects for the current step run even when the counter cannot advance.
        if (mViewModel.mStep.intValue == 1) {
            setupFigure(mViewModel, project)
        } else if (mViewModel.mStep.intValue == 2) {
            // 雇主成员 (ProjectScreen's step 2 finds the employer for figure 3)
            project.employer = mViewModel.mEmployer.value
        }
        // The step stops at the lower of 6 and topStep.
        if (mViewModel.mStep.intValue < 6 && mViewModel.mStep.intValue < mViewModel.topStep) {
            mViewModel.mStep.intValue++
        }
    }

}
