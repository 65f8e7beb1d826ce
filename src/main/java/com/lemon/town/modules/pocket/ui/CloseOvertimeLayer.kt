/*
 * Invoking it sets the view model's mOvertime flag to false.
 */
package com.lemon.town.modules.pocket.ui

import com.lemon.town.modules.pocket.vm.WorkdayViewModel

internal class CloseOvertimeLayer(private val mViewModel: WorkdayViewModel):()->Unit by {mViewModel.mOvertime = false}
