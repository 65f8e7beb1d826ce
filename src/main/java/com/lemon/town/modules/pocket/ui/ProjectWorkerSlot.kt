/*
 * A composable that keeps a remembered current-worker state, starting from WorkerBean(0), and
 * renders WorkerContent with it, passing a ProjectAddWorkerConfirmCallback built on that same
 * state, the project and the view model.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.lemon.town.modules.pocket.entity.ProjectBean
import com.lemon.town.modules.pocket.entity.WorkerBean
import com.lemon.town.modules.pocket.vm.ProjectViewModel

class ProjectWorkerSlot constructor(private val project:ProjectBean,private val mViewModel: ProjectViewModel) {
    @Composable
    operator fun invoke() {
        // Because remember keeps this state object across recompositions, both WorkerContent and
        // the callback work on the same instance.
        val curWorker = remember{
            mutableStateOf(WorkerBean(0))
        }
        WorkerContent(curWorker, ProjectAddWorkerConfirmCallback(project, curWorker, mViewModel))
    }
}
