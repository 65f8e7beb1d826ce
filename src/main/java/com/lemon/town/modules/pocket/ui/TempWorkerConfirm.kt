/*
 * Handles the yes/no result of adding a worker to a workday. On yes, it either updates the worker
 * already in the workday's map, keyed by id, or inserts it under an id. In both cases the view
 * model's mAddWorker flag is then cleared.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.runtime.MutableState

import com.lemon.town.modules.pocket.entity.WorkdayBean
import com.lemon.town.modules.pocket.entity.WorkerBean
import com.lemon.town.modules.pocket.vm.WorkdayViewModel

internal class TempWorkerConfirm(
    private val workday: WorkdayBean,
    private val worker: MutableState<WorkerBean>,
    private val mViewModel: WorkdayViewModel,
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) {
            val workerIds = workday.workers.keys
            if (worker.value.id in workerIds) {
                // Existing entries are updated in place instead of replaced
                workday.workers[worker.value.id]!!.role = 6
                workday.workers[worker.value.id]!!.point = 2
                // Only salary is taken from the edited worker; other fields of the existing entry
                // stay as they were.
                workday.workers[worker.value.id]!!.salary =
                    worker.value.salary
            } else {
                // An id of 0 gets a new id from getNewWorkerId, given the current keys, so
                // insertion uses a real key.
                if (worker.value.id == 0L) {
                    worker.value.id = getNewWorkerId(workerIds)
                }
                worker.value.role = 1
                worker.value.point = 2
                workday.workers[worker.value.id] = worker.value
            }
        }
        // Cleared on both yes and no.
        mViewModel.mAddWorker = false
    }
}
