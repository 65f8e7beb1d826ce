/*
 * Loads one summary by id into LiveData and tracks progress through the inherited process field.
 * initDetail fetches only from INITIALIZE, so it acts on the first load only. reloadDetail fetches
 * in any state except LOADING, so neither method starts a second request while one is running.
 */
package com.lemon.town.modules.home.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lemon.town.modules.home.entity.SummaryBean
import com.lemon.town.provider.TownRepository
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.ProcessState
import kotlinx.coroutines.launch

class SummaryViewModel : VineViewModel() {

    private val _detail = MutableLiveData<SummaryBean>()
    val detail: LiveData<SummaryBean> get() = _detail

    fun initDetail(id: Long) {
        if (process == ProcessState.INITIALIZE) {
            getDetail(id)
        }
    }

    fun reloadDetail(id: Long) {
        if (process != ProcessState.LOADING) {
            getDetail(id)
        }
    }

    private fun getDetail(id: Long) {
        // This is set before the coroutine launches, so a repeat call made right away is already
        // rejected.
        process = ProcessState.LOADING

        viewModelScope.launch {
            val bean = TownRepository.getSummary(id)
            process = if (bean != null) {
                _detail.postValue(bean)
                ProcessState.COMPLETE
            } else {
                // A null result keeps the previously posted detail and only marks the state EMPTY.
                ProcessState.EMPTY
            }
        }
    }

}
