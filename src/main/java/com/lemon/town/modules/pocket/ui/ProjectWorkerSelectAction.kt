package com.lemon.town.modules.pocket.ui

import androidx.compose.runtime.MutableState
import com.lemon.town.modules.pocket.entity.ProjectBean
import com.lemon.town.modules.pocket.entity.WorkerBean
import com.lemon.town.modules.pocket.vm.ProjectViewModel

class ProjectWorkerSelectAction(private val checks:MutableMap<Long, MutableState<Boolean>>, private val worker:WorkerBean, private val project:ProjectBean, private val mViewModel: ProjectViewModel):Function0<Unit> {
    override fun invoke() {
        // Every worker id must have an entry in checks, or check!! throws.
        val check = checks[worker.id]
        // An unchecked worker is added to the project with a role based on the project's figure
        if(!check!!.value){
            worker.role = if(project.figure==1) 9 else 6
            project.workers[worker.id] = worker
        }
        // Runs for checked and unchecked workers alike.
        mViewModel.mEditWorkerID = worker.id
    }
}
