/*
 * Drives a step-by-step project create/edit flow in Compose. ProjectScreen gets a ProjectViewModel
 * for the given id and observes its bee LiveData. Once a project is present, it renders a
 * SubmitShelf whose body depends on model.mStep: 0 is the splash, 1 the figure picker, 2 worker or
 * employer selection, and anything else the name step. The view-model flags mEditWorkerID,
 * mAddWorker and mProjectSetup open overlays after the shelf. Most edits mutate the ProjectBean
 * and its workers map in place, and setupFigure must run whenever figure changes so that roles and
 * the employer are set before step 2 reads them.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lemon.town.modules.pocket.entity.ProjectBean
import com.lemon.town.modules.pocket.entity.WorkerBean
import com.lemon.town.modules.pocket.vm.ProjectViewModel
import com.lemon.town.modules.pocket.vm.ProjectViewModelFactory
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.ui.compose.BarMenu
import com.lemon.town.ui.compose.OptionContent
import com.lemon.town.ui.compose.SubmitShelf
import com.lemon.town.ui.compose.townPainter
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.ButtonLayout
import com.lemon.vine.datas.ButtonNature
import com.lemon.vine.datas.VineMenu
import com.lemon.vine.datas.VineOption
import com.lemon.vine.ui.compose.NetworkLoader
import com.lemon.vine.ui.compose.PopFull
import com.lemon.vine.ui.compose.VerticalGrid
import com.lemon.vine.ui.compose.WineButton
import com.lemon.vine.ui.compose.WineDivider
import com.lemon.vine.ui.compose.WineIcon
import com.lemon.vine.ui.compose.WineOutlinedInput
import com.lemon.vine.util.toast

@Composable
fun ProjectScreen(id:Long = 0L, back:(ProjectBean?)->Unit) {
    // The factory only matters when the ViewModel is first created for this owner; after that,
    // viewModel returns the cached instance whatever id is passed.
    val model = viewModel<ProjectViewModel>(factory = ProjectViewModelFactory(id))
    // observeAsState starts as the LiveData's current value, so the content stays empty until bee
    // holds a project.
    val project = model.bee.observeAsState()
    NetworkLoader(loadState = model.process) {
        project.value?.let{ bean ->
            // Shelf
            var confirmText = "创建项目"
            var cancelText = "快速加入"
            // An id above 0 marks a stored project, so the labels switch to edit and close; id 0
            // keeps create and fast-join.
            if(bean.id > 0L) {
                confirmText = "修改项目"
                cancelText = "关闭项目"
            }
            // remember(back) keeps the cancel action the same across recompositions until back
            // changes.
            SubmitShelf(confirmText, cancelText, remember(back) { ProjectScreenBackAction(back) }, ProjectStepCallback(model)) {
                // Any step value other than 0, 1 or 2, including 3 and beyond, falls through to
                // the name step.
                when (model.mStep.intValue) {
                    0 -> SplashContent(model)
                    1 -> ProjectFigureContent(model, bean)
                    2 -> Column {
                        // weight(1f) gives the selection area the leftover height, so the
                        // back/next row stays at the bottom; figure 3 shows the employer lookup
                        // instead of the worker grid.
                        Box(Modifier.weight(1f)) { if (bean.figure == 3) EmployerContent(model, bean) else ProjectWorkerContent(model, bean) }
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                            WineButton("上一步", nature = ButtonNature.Ignore, onClick = ProjectStepBackAction(model))
                            WineButton("下一步", onClick = ProjectStepNextAction(model, bean))
                        }
                    }
                    else -> ProjectNameContent(model, bean, back)
                }
            }

            // 0L means no worker is being edited, and closing the popup resets it to that value;
            // ProjectSalaryContent requires the id to be a key in bean.workers.
            if(model.mEditWorkerID > 0L) {
                PopFull({ model.mEditWorkerID = 0L }){
                    ProjectSalaryContent(model, bean)
                }
            }

            if(model.mAddWorker) {
                PopFull({ model.mAddWorker = false }) {
                    // ProjectWorkerSlot returns a composable lambda, which the trailing () invokes
                    // here.
                    ProjectWorkerSlot(bean, model)()
                }
            }
            // 如果启动或关闭项目
            if(model.mProjectSetup) {
                // An unsaved project (id 0) turns the cancel action into fast join; a saved one
                // turns it into closing the project.
                if(bean.id == 0L) {
                    // 快速加入
                    ProjectFastJoinContent(model, back)
                }else {
                    // 关闭项目
                    ProjectCloseContent(model, back)
                }
            }
        }
    }

}

@Composable
private fun SplashContent(model: ProjectViewModel) {
    Column (modifier = Modifier
        .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text= "您目前还没有参与的项目，\n马上创建一个项目吧！",
            modifier = Modifier.padding(VineApplication.fashion.padding),
            color = MaterialTheme.colorScheme.primary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge
        )
        Row(
            modifier = Modifier.padding(vertical = 30.dp),
        ) {
            // Moves from the splash to the figure picker (step 1).
            WineButton("创建", onClick = { model.mStep.intValue += 1 })
        }
    }
}
@Composable
private fun ProjectFigureContent(model:ProjectViewModel, bean:ProjectBean) {
    OptionContent(
        options = RoomProvider.getOptions("workers"),
        option = RoomProvider.getOption("workers", bean.figure),
        click = { option: VineOption? ->
            if (option != null) {
                // The figure is written into the bean before setupFigure reads it; the step then
                // moves to 2. A null option is ignored and the step stays at 1.
                bean.figure = option.value
                setupFigure(model, bean)
                model.mStep.intValue += 1
            }
        }

    )
}

/**
 * Adjusts the bean after a figure choice. Figure 3 makes the current user the employer. With no
 * workers yet, the user is added under their own id with a role taken from the figure: for
 * example, figure 2 with an empty map adds the user with role 8. Friends are loaded once, the
 * first time a figure other than 1 is chosen.
 */
internal fun setupFigure(mViewModel: ProjectViewModel, project: ProjectBean) {
    val projectFigure = project.figure
    val me = mViewModel.selfWorker()
    if(projectFigure == 3) project.employer = me
    if(project.workers.isEmpty()) {
        // The creator's role depends on the chosen figure
        me.role = when(projectFigure) {
            1 -> 9
            2 -> 8
            3 -> 4
            else -> 1
        }
        project.workers[me.id] = me
    }else {
        // With figure 1 and at least two workers, every role is overwritten with 9; a single
        // existing worker keeps its role.
        if(projectFigure==1 && project.workers.size>1) {
            for(id in project.workers.keys) {
                project.workers[id]!!.role = 9
            }
        }
    }
    // mFriends null means the list has not been fetched yet, so later calls skip the request.
    if(project.figure!=1 && mViewModel.mFriends.value == null) {
        mViewModel.getFriends()
    }
}
@Composable
private fun EmployerContent(model:ProjectViewModel, bean: ProjectBean) {
    // These locals are recomputed on every recomposition, but they only seed the remembered inputs
    // on first composition, so later changes to the employer do not reset what was typed.
    var mobile = ""
    var name = ""
    bean.employer?.let {
        mobile = it.mobile
        name = it.name
        // Copies the bean's employer into mEmployer on every recomposition while one is set.
        model.mEmployer.value = it
    }
    val inputMobile = remember { mutableStateOf(mobile) }
    val inputName= remember { mutableStateOf(name) }

    UserFindLayer(inputMobile, inputName, model.mEmployer)
}
@Composable
private fun ProjectWorkerContent(model:ProjectViewModel, bean: ProjectBean) {
    // Figure 1 with exactly one worker shows only that worker's salary; toList()[0] picks the
    // single entry.
    if(bean.figure == 1 && bean.workers.size ==1) {
        val worker = bean.workers.values.toList()[0]
        WorkerSalaryLayer(worker.salary.toString(), { salary -> bean.workers[worker.id]!!.salary = salary })

    }else {
        val dataSource = mutableListOf<WorkerBean>()
        val options = mutableMapOf<Long, MutableState<Boolean>>()
        for ((id, worker) in bean.workers) {
            // Under figure 3 the user's own entry is left out of the grid; all other members start
            // checked.
            if(bean.figure!=3 || !model.checkMe(id)) {
                // The keys include the id, so a slot reused by a different worker gets new state
                // instead of the previous worker's flag.
                options[id] = remember(id, true) { mutableStateOf(true) }
                dataSource.add(worker)
            }
        }
        val ids = bean.workers.keys
        // Friends who are not members yet are appended unchecked after the members.
        model.mFriends.value?.forEach { friend ->
            if(!ids.contains(friend.id)) {
                options[friend.id] = remember(friend.id, false) { mutableStateOf(false) }
                dataSource.add(friend)
            }
        }
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            VerticalGrid(modifier = Modifier
                .fillMaxWidth()
                .padding(top = 25.dp),
                    columns = 4
                ){
                dataSource.forEach { friend ->
                    BuilderWorkerBox(friend, options[friend.id]!!.value, {
                        val checked = options[friend.id]!!
                        if (checked.value) {
                            model.mEditWorkerID = friend.id
                        } else {
                            checked.value = true
                            bean.workers[friend.id] = friend
                        }
                    })
                }
                // The trailing tile sets mAddWorker, which opens the add-worker popup in
                // ProjectScreen.
                Box(
                    modifier = Modifier
                        .padding(VineApplication.fashion.padding)
                        .background(MaterialTheme.colorScheme.surface)
                        .clickable(onClick = { model.mAddWorker = true }),
                    contentAlignment = Alignment.Center,
                ) {
                    Column(
                        modifier = Modifier.padding(12.dp)
                    ) {
                        WineIcon(
                            painter = townPainter(1, 1),
                            tint = MaterialTheme.colorScheme.onSurface)
                    }
                }
            }
        }
    }
}
@Composable
private fun ProjectNameContent(model:ProjectViewModel, bean: ProjectBean, function:(ProjectBean)->Unit) {
    // The typed name stays local until Save copies it into the bean and passes it to storeProject,
    // with a callback wrapping the screen's result function.
    val name = remember { mutableStateOf(bean.name) }
    Column(
        modifier = Modifier
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = VineApplication.fashion.padding),
        ) {
            WineOutlinedInput(text = name, placeholder = "项目名称")
        }
        Row(
            modifier = Modifier.padding(vertical = 30.dp),
        ) {
            WineButton("保存", onClick = {
                bean.name = name.value
                model.storeProject(bean, ProjectNameCallback(bean, function))
            })

        }
    }

}

@Composable
private fun ProjectCloseContent(model: ProjectViewModel, function: (ProjectBean?) -> Unit) {
    val padding = VineApplication.fashion.padding
    Column (modifier = Modifier
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.background)){
        Text (text = "请注意，项目关闭后，不能再恢复", modifier = Modifier.padding(padding))
        // Closing goes through the model with the result callback; the second button only hides
        // the overlay by clearing mProjectSetup.
        WineButton(text = "关闭项目", layout = ButtonLayout.Row, onClick = { model.closeProject(ProjectCloseContentCallback(function)) })
        WineButton(text = "暂不关闭", nature = ButtonNature.Ignore, layout = ButtonLayout.Row, onClick = { model.mProjectSetup = false })
    }
}

@Composable
private fun ProjectFastJoinContent(model: ProjectViewModel, function: (ProjectBean?) -> Unit) {
    val padding = VineApplication.fashion.padding
    // Remembered so that the chosen project id and the join form survive recomposition; join
    // becomes true when a listed project is tapped.
    val join = remember { mutableStateOf(false) }
    val projectID = remember { mutableLongStateOf(0L) }
    // The salary typed in the join form is written onto this worker object and read back from it
    // when 确定 is pressed.
    val worker = model.selfWorker()
    Column (modifier = Modifier
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.background)
    ){
        Text (text = "请输入雇主的手机号进行查询", modifier = Modifier.padding(padding))
        // Once an employer is found, their projects are requested with an empty callback; the
        // results are rendered from model.mProjects below.
        WorkerPhone(finish = { employer -> model.getProjects(employer.id, 0) {} })
        Spacer(modifier = Modifier.height(padding))
        model.mProjects.forEach {
            val menu = VineMenu(
                id = it.id.toInt(),
                title = it.name,
                caption = "加入",
            )
            BarMenu(menu = menu, click = {
                projectID.longValue = it.id
                join.value = true
            })
            WineDivider()
        }
        WineButton(
            text = "取消",
            nature = ButtonNature.Primary,
            layout = ButtonLayout.Text,
            onClick = { model.mProjectSetup = false }
        )
    }

    // The salary form and confirm button are drawn only after a project has been picked from the
    // list.
    if(join.value) {
        Column (modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
        ){
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                WorkerSalaryLayer(change = { salary -> worker.salary = salary })
            }
            WineDivider()
            Row(
                modifier = Modifier.fillMaxWidth(),
            ) {

                WineButton(
                    text = "确定",
                    nature = ButtonNature.Primary,
                    layout = ButtonLayout.Text,
                    onClick = { model.joinProject(projectID.longValue, worker.salary, ProjectFastJoinResultCallback(function)) }
                )
            }
        }
    }

}

@Composable
internal fun ProjectSalaryContent(model: ProjectViewModel, bean: ProjectBean) {
    val workerID = model.mEditWorkerID
    // The !! throws if mEditWorkerID is not a key in workers; ProjectScreen only composes this
    // while the id is nonzero.
    val worker = bean.workers[workerID]!!
    // A zero salary shows an empty field instead of "0.0".
    val salary = if(worker.salary == 0f) "" else worker.salary.toString()
    Column (modifier = Modifier
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.background)
    ){
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            WorkerSalaryLayer(salary, { value -> bean.workers[workerID]!!.salary = value })
        }
        WineDivider()
        Row(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // The admin and delete controls are hidden for the current user and under figure 1.
            if(!model.checkMe(workerID) && bean.figure!=1) {
                val worker = bean.workers[workerID]!!
                // Role 8 is the admin state here: the toggle sets role 6 when it is on and role 8
                // otherwise, and the toast repeats the button label.
                val admin = worker.role == 8
                val buttonText = if(admin) "移除管理员" else "设为管理员"
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {

                    WineButton(
                        text = buttonText,
                        layout = ButtonLayout.Text,
                        onClick = {
                            bean.workers[workerID]!!.role = if (admin) 6 else 8
                            toast("已$buttonText")
                        }
                    )
                }
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    WineButton(
                        text = "删除成员",
                        layout = ButtonLayout.Text,
                        onClick = {
                            bean.workers.remove(workerID)
                            model.mEditWorkerID = 0L
                        }
                    )
                }
            }
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                WineButton(
                    text = "确定",
                    nature = ButtonNature.Primary,
                    layout = ButtonLayout.Text,
                    onClick = { model.mEditWorkerID = 0L }
                )
            }


        }
    }
}
