/*
 * Click callback that sets mOvertime on the view model it holds to true.
 */
package com.lemon.town.modules.pocket.ui

import com.lemon.town.modules.pocket.vm.WorkdayViewModel

class SetOvertimeClick(private val mViewModel: WorkdayViewModel) : () -> Unit {
    override fun invoke() {
        mViewModel.mOvertime = true
    }
}
