/*
 * Loads, shows and saves one project's workday sheet of workers, points, allowances and photos. On
 * construction it takes the project list from the Room cache, or fetches it when the cache is
 * empty, and then loads the first project's workday into the bee LiveData. newPhotos and
 * storeWorkday read and replace that loaded value, so they need a workday to have arrived first.
 * The Compose state fields hold dialog flags and the friend list, and getWorkerCaption formats pay
 * using the "workday" option map.
 */
package com.lemon.town.modules.pocket.vm

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.painter.Painter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.lemon.town.modules.mine.entity.UserBean
import com.lemon.town.modules.pocket.entity.WorkdayBean
import com.lemon.town.modules.pocket.entity.WorkerBean
import com.lemon.town.provider.TownRepository
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.provider.vm.MotionViewModel
import com.lemon.town.provider.vm.UserViewModel
import com.lemon.town.provider.vm.VectorViewModel
import com.lemon.town.provider.vm.ZoomViewModel
import com.lemon.town.utils.entity.ZoomImage
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.ProcessState
import com.lemon.vine.datas.VineImage
import com.lemon.vine.util.toast

import java.time.LocalDate
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.launch

class WorkdayViewModel : VineViewModel(), VectorViewModel, ZoomViewModel, MotionViewModel, UserViewModel {
    /**
     * Set after each load to whether any worker already has a point above zero.
     */
    var hasSaved = false

    override var me: UserBean? = null
    override var vectors: Map<Int, String>? = null
    override var painters: Map<Int, Painter>? = mutableMapOf()
    override var mZoomImage = mutableStateOf<ZoomImage?>(null)
    override var scope = viewModelScope
    override var title = mutableStateOf("")
    override var surface = mutableStateOf("")

    private val _bee = MutableLiveData<WorkdayBean>()
    val bee: LiveData<WorkdayBean> get() = _bee

    var mProjects by mutableStateOf(RoomProvider.getProjects())

    var mChangeWorkerId by mutableLongStateOf(0L)

    var mAddWorker by mutableStateOf(false)

    var mPhotoTaking by mutableStateOf(false)

    var mOvertime by mutableStateOf(false)

    var mChangeDate by mutableStateOf(false)

    var mFriends = mutableStateOf<List<WorkerBean>?>(null)

    private val mapWorkday = RoomProvider.getOptionMap("workday")

    /**
     * Projects cached in Room skip the network fetch; only an empty cache triggers a load. The
     * first project's workday is shown.
     */
    init {
        if (mProjects.isEmpty()) {
            getProjects()
        } else {
            mProjects.first().let { getWorkday(it.id, it.role) }
        }
    }

    /**
     * 生成工人脚注
     */
    fun getWorkerCaption(worker: WorkerBean): String {
        val allowance = if (worker.allowance > 0) {
            val allowanceStr = worker.allowance.toString()
            // Drops trailing zeros and then a trailing dot from the text form, so if toString
            // gives "20.0" it becomes "20." and then "20", giving "+20元".
            allowanceStr.substring(0, (allowanceStr.indexOfLast { it != '0' } + 1))
            .let { it.substring(0, (it.indexOfLast { c -> c != '.' } + 1)) }
            .let { "+${it}元" }
        } else {
            ""
        }

        // The point selects a label from the option map (empty if absent) and also scales pay:
        // with salary 300 and point 1 the amount is 300*1/2, so the text is "150" and the result
        // reads "label(150元)".
        val salary = "${mapWorkday[worker.point] ?: ""}(" +
            (worker.salary * worker.point / 2).toString().let {
                val index = it.indexOfLast { c -> c != '0' }
                it.substring(0, index + 1)
            }.let {
                it.substring(0, it.indexOfLast { c -> c != '.' } + 1)
            } + "元)"

        return "$salary$allowance"
    }

    /**
     * 新增照片：非空白的图片放到图片列表
     */
    fun newPhotos(photo: List<VineImage>) {
        // Throws if no workday has loaded yet, because the value is force-unwrapped.
        val images = _bee.value!!.images.toMutableList()
        var newPhoto = false
        photo.forEach {
            if (it.image.isNotBlank()) {
                images.add(it)
                newPhoto = true
            }
        }
        // Observers are notified only when at least one non-blank image was added.
        if (newPhoto) _bee.value = _bee.value!!.copy(images = images)
    }

    /**
     * 获得项目列表
     */
    private fun getProjects() {
        // A null or empty result leaves mProjects empty, and then no workday is loaded.
        viewModelScope.launch {
            TownRepository.getProjects()?.let {
                if (it.isNotEmpty()) {
                    // Caching the list lets the next construction skip this fetch.
                    RoomProvider.writeThings("projects", it)
                    mProjects = it
                    getWorkday(it.first().id, it.first().role)
                }
            }
        }
    }

    /**
     * 获取工作日数据
     */
    fun getWorkday(project: Long, role: Int, dt: LocalDate = LocalDate.now()) {
        setProcess(ProcessState.LOADING)
        viewModelScope.launch {
            // The date is sent as its yyyyMMdd digits parsed to an integer.
            TownRepository.getWorkdays(project, 0L, role,
                dt.format(DateTimeFormatter.ofPattern("yyyyMMdd")).toInt()
            )?.let {
                // postValue updates asynchronously, but hasSaved is computed from the fetched
                // object itself.
                _bee.postValue(it)
                hasSaved = it.workers.values.any { worker -> worker.point > 0 }
            } ?: toast(TownRepository.mMessage)
            setProcess(ProcessState.COMPLETE)
        }
    }

    /**
     * 保存工作表
     */
    fun storeWorkday(finish: () -> Unit) {
        setProcess(ProcessState.LOADING)
        viewModelScope.launch {
            _bee.value!!.let { daybee ->
                val points = daybee.workers.values.filter { it.point > 0 }
                val mJson = Gson().toJson(points)
                TownRepository.storeWorkday(daybee.projectId, daybee.workDate, mJson)?.let {
                    // Only status 8 runs the finish callback; any other status shows the returned
                    // message.
                    if (it.status == 8) finish() else toast(it.message)
                } ?: toast(TownRepository.mMessage)
            }
            setProcess(ProcessState.COMPLETE)
        }
    }

    /**
     * Fetches the friend list, keeping the previous list when the result is null or empty.
     */
    fun getFriends() {
        viewModelScope.launch {
            TownRepository.getFriends()?.let {
                if (it.isNotEmpty()) {
                    mFriends.value = it
                }
            }
        }
    }
}
