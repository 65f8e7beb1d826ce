/*
 * On a confirmed answer, adds the held worker to project.workers under its id with role 6, unless
 * that id is already a key, in which case only a duplicate-member toast is shown.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.runtime.MutableState

import com.lemon.town.modules.pocket.entity.ProjectBean
import com.lemon.town.modules.pocket.entity.WorkerBean
import com.lemon.town.modules.pocket.vm.ProjectViewModel
import com.lemon.vine.util.toast

class ProjectAddWorkerConfirmCallback(
    private val project: ProjectBean,
    private val worker: MutableState<WorkerBean>,
    private val mViewModel: ProjectViewModel
) : (Boolean) -> Unit {

    override fun invoke(confirm: Boolean) {
        if (confirm) {
            if (!project.workers.containsKey(worker.value.id)) {
                // An id of 0 is replaced by a new id computed from the existing keys before the
                // worker is inserted.
                if (worker.value.id == 0L) {
                    worker.value.id =
                        getNewWorkerId(project.workers.keys)
                }
                worker.value.role = 6
                val nList = project.workers
                nList[worker.value.id] = worker.value
                project.workers = nList
            } else {
                toast("成员已存在，不能重复添加")
            }
        }
        // Runs on confirm and cancel alike.
        mViewModel.mAddWorker = false
    }

}
