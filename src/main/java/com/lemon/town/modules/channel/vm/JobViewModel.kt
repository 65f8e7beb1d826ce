/*
 * Holds a cached paged job list plus the detail of one job fetched by id. Detail loads set process
 * to LOADING, then SUCCESS or FAIL.
 */
package com.lemon.town.modules.channel.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.lemon.town.modules.channel.entity.JobBean
import com.lemon.town.modules.channel.source.JobSource
import com.lemon.town.provider.TownRepository
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.ProcessState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class JobViewModel : VineViewModel() {

    private val _bee = MutableLiveData<JobBean>()

    val bee: LiveData<JobBean> get() = _bee

    /**
     * Pages of 20 are loaded with a prefetch of 5, no placeholders and an initial load of 20, with
     * up to 200 items held in memory.
     */
    val list: Flow<PagingData<JobBean>> = Pager(PagingConfig(20, 5, false, 20, 200)) {
        JobSource()
    }.flow.cachedIn(viewModelScope)

    fun initDetail(id: Long) {
        // Once a load starts, process leaves INITIALIZE, so only the first call fetches. Use
        // reloadDetail to retry after a FAIL.
        if (process == ProcessState.INITIALIZE) {
            getDetail(id)
        }
    }

    fun reloadDetail(id: Long) {
        if (process != ProcessState.LOADING) getDetail(id)
    }

    private fun getDetail(id: Long) {
        process = ProcessState.LOADING
        viewModelScope.launch {
            val bee = TownRepository.getJob(id)
            process = if (bee != null) {
                _bee.postValue(bee)
                ProcessState.SUCCESS
            } else ProcessState.FAIL
        }
    }

}
