/*
 * Click callback bound to one WorkerBean; invoking it stores that worker's id in the view model's
 * mChangeWorkerId, so each row needs its own instance.
 */
package com.lemon.town.modules.pocket.ui

import com.lemon.town.modules.pocket.entity.WorkerBean
import com.lemon.town.modules.pocket.vm.WorkdayViewModel

class ChangeWorkerClick(private val viewModel: WorkdayViewModel, private val item: WorkerBean) :
    () -> Unit {
    override fun invoke() {
        viewModel.mChangeWorkerId = item.id
    }
}
