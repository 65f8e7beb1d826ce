/*
 * Sets mProjectSetup to true on every call, and the MutableState<Boolean> it receives is neither
 * read nor changed.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.runtime.MutableState

import com.lemon.town.modules.pocket.vm.ProjectViewModel

class ProjectStepCallback(
    private val mViewModel: ProjectViewModel
) : (MutableState<Boolean>) -> Unit {

    override fun invoke(it: MutableState<Boolean>) {
        mViewModel.mProjectSetup = true
    }

}
