/*
 * Holds the state for a project screen and loads it when created. A non-positive id posts an empty
 * ProjectBean at once, and a positive id fetches the project from TownRepository and posts it to
 * bee. The UI reads and writes the Compose state fields directly, while getFriends and getProjects
 * fill mFriends and mProjects. Store, join and close report back through callbacks that run inside
 * the launched coroutine. closeProject reads its id from bee, so it needs a project to have been
 * posted first.
 */
package com.lemon.town.modules.pocket.vm

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.painter.Painter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.lemon.town.modules.mine.entity.UserBean
import com.lemon.town.modules.pocket.entity.ProjectBean
import com.lemon.town.modules.pocket.entity.WorkerBean
import com.lemon.town.provider.TownRepository
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.provider.vm.UserViewModel
import com.lemon.town.provider.vm.VectorViewModel
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.ProcessState
import com.lemon.vine.datas.VineMenu
import com.lemon.vine.util.toast
import kotlinx.coroutines.launch

/**
 * 项目ID：id 小于等于 0 时新建项目，id 大于 0 时加载项目详情
 */
class ProjectViewModel(id: Long) : VineViewModel(), VectorViewModel, UserViewModel {

    private val projectID: Long = id
    private val _bee = MutableLiveData<ProjectBean>()

    var mFriends: MutableState<List<WorkerBean>?> = mutableStateOf(null)
    var mEmployer: MutableState<WorkerBean> = mutableStateOf(WorkerBean(0L))

    /**
     * Backed by Compose long state, so any composition reading mEditWorkerID recomposes when it
     * changes.
     */
    private var mEditWorkerIDState by mutableLongStateOf(0L)
    var mEditWorkerID: Long
        get() {
            return mEditWorkerIDState
        }
        set(value) {
            mEditWorkerIDState = value
        }
    var mAddWorker by mutableStateOf(false)
    var mProjectSetup by mutableStateOf(false)
    /**
     * Only a negative id starts at step 0. For example, id -1 gives step 0 with topStep 3, id 0
     * gives step 1 with topStep 3, and id 5 gives step 1 with topStep 6.
     */
    var mStep: MutableIntState = mutableIntStateOf(if (id < 0L) 0 else 1)
    /**
     * An existing project (id of 1 or more) can reach step 6; a new one steps up to 3, the name step.
     */
    var topStep = if (id >= 1L) 6 else 3

    override var me: UserBean? = null
    override var vectors: Map<Int, String>? = null
    /**
     * Starts as an empty map, while vectors starts as null.
     */
    override var painters: Map<Int, Painter>? = mutableMapOf()
    var mProjects: List<ProjectBean> by mutableStateOf(emptyList())
    /**
     * Read once at construction and not refreshed afterwards.
     */
    var categories: Map<Int, VineMenu> = RoomProvider.getCategories(8)

    init {
        // Runs after the property initialisers above it, so _bee already exists when ready posts
        // to it.
        ready()
    }

    val bee: LiveData<ProjectBean> get() = _bee

    private fun ready() {
        if (projectID <= 0L) {
            val bee = ProjectBean(0L)
            // postValue delivers later on the main thread, so bee.value can still be null right
            // after construction.
            _bee.postValue(bee)
            setProcess(ProcessState.COMPLETE)
        } else {
            projectInfo(projectID)
        }
    }

    private fun projectInfo(id: Long) {
        viewModelScope.launch {
            val data = TownRepository.getProject(id, 0, 0)
            if (data != null) {
                _bee.postValue(data)
            } else {
                toast(TownRepository.mMessage)
            }
            // Loading is marked complete even on failure; in that case bee gets no value and only
            // the repository message is toasted.
            setProcess(ProcessState.COMPLETE)
        }
    }

    fun getFriends() {
        viewModelScope.launch {
            val data = TownRepository.getFriends()
            // A null or empty result leaves mFriends as it was.
            if (!data.isNullOrEmpty()) {
                mFriends.value = data
            }
        }
    }

    /**
     * finish 为 true 表示获取到了项目列表，否则列表为空
     */
    fun getProjects(id: Long, category: Int, finish: (Boolean) -> Unit) {
        viewModelScope.launch {
            val data = TownRepository.getProjects(id, category)
            // An empty result keeps the previous mProjects list and only reports false.
            if (!data.isNullOrEmpty()) {
                mProjects = data
                finish(true)
            } else {
                finish(false)
            }
        }
    }

    fun storeProject(project: ProjectBean, finish: (Long) -> Unit) {
        // LOADING is set before the coroutine starts, and COMPLETE is set after the call whether
        // or not it returned data.
        setProcess(ProcessState.LOADING)
        viewModelScope.launch {
            // 协作成员
            val workers = Gson().toJson(project.workers)
            // Only figure 3 sets an employer; the others store none.
            val employer = project.employer ?: WorkerBean(0)
            val data = TownRepository.storeProject(
                project.id, project.category, project.figure, project.name,
                employer.id, employer.mobile, employer.name, workers
            )
            // On a null result finish is never called.
            if (data != null) {
                finish(data)
            }
            setProcess(ProcessState.COMPLETE)
        }
    }

    fun joinProject(id: Long, salary: Float, finish: (Boolean) -> Unit) {
        viewModelScope.launch {
            val data = TownRepository.joinProject(id, salary)
            // Success is judged only by the response being non-null.
            finish(data != null)
        }
    }

    fun closeProject(finish: (Boolean) -> Unit) {
        viewModelScope.launch {
            // This throws if bee has no value yet.
            val projectID = bee.value!!.id
            val data = TownRepository.closeProject(projectID)
            if (data != null) {
                // Only status 8 counts as closed; any other status toasts the returned message and
                // reports false.
                if (data.status == 8) {
                    toast("成功关闭项目")
                    finish(true)
                } else {
                    toast(data.message)
                    finish(false)
                }
            } else {
                finish(false)
            }
        }
    }
}
