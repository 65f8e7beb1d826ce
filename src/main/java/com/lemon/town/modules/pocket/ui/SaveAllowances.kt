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
     * Each key must exist in workday.workers. An empty text is no allowance, and a text that is no
     * number leaves the worker's allowance as it was.
     */
    for ((k,v) in mAllowance) {
        v.value.ifBlank { "0" }.toFloatOrNull()?.let { workday.workers[k]!!.allowance = it }
    }
    mViewModel.mOvertime = false
}
