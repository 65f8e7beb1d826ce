/*
 * Loads one video's details from the repository and publishes them through bee, while reporting
 * progress with the inherited process state. initDetail fetches only while process is INITIALIZE,
 * and reloadDetail refetches unless a load is in flight.
 */
package com.lemon.town.modules.common.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lemon.town.modules.common.entity.VideoBean
import com.lemon.town.provider.TownRepository
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.ProcessState
import kotlinx.coroutines.launch

class VideoViewModel : VineViewModel() {

    private val _bee = MutableLiveData<VideoBean>()
    val bee: LiveData<VideoBean>
        get() = _bee


    fun initDetail(id: Long, nature: Int) {
        if (process == ProcessState.INITIALIZE) {
            getDetail(id, nature)
        }
    }

    fun reloadDetail(id: Long, nature: Int) {
        if (process != ProcessState.LOADING) getDetail(id, nature)
    }

    //加载视频详情
    private fun getDetail(id: Long, nature: Int) {
        // Set before launching, so a reloadDetail call arriving during the fetch sees LOADING and
        // is skipped.
        setProcess(ProcessState.LOADING)
        viewModelScope.launch {
            val detail = TownRepository.getVideo(id, nature)
            val state = if (detail != null) {
                // On FAIL nothing is posted, so bee keeps its earlier video, if any.
                _bee.postValue(detail)
                ProcessState.SUCCESS
            } else {
                ProcessState.FAIL
            }
            setProcess(state)
        }
    }

}
