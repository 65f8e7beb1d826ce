package com.lemon.town.modules.pocket.ui

import androidx.compose.runtime.MutableState

import com.lemon.town.modules.pocket.entity.WorkdayBean
import com.lemon.town.modules.pocket.vm.WorkdayViewModel

internal class SaveAllowances(
    private val mAllowance: MutableMap<Long, MutableState<String>>,
    private val mViewModel: WorkdayViewModel,
    private val workday: WorkdayBean
) : () -> Unit by {
    /**
     * Each key must exist in workday.workers and each text must parse as a float.
     */
    for ((k,v) in mAllowance) {
        workday.workers[k]!!.allowance = v.value.toFloat()
    }
    mViewModel.mOvertime = false
}
