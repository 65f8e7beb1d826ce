/*
 * Loads one store by id into bee and exposes a separate paged store list. getDetail marks the
 * inherited process state LOADING, fetches from TownRepository in viewModelScope, posts a non-null
 * result and ends in SUCCESS or FAIL. initDetail runs only from INITIALIZE, and reloadDetail runs
 * from any state except LOADING.
 */
package com.lemon.town.modules.channel.vm

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn

import com.lemon.town.modules.home.entity.StoreBean
import com.lemon.town.modules.channel.source.StoreSource
import com.lemon.town.provider.TownRepository
import com.lemon.town.provider.vm.MotionViewModel
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.ProcessState

import kotlinx.coroutines.launch

class StoreViewModel : VineViewModel(), MotionViewModel {

    override var scope = viewModelScope
    override var title = mutableStateOf("")
    override var surface = mutableStateOf("")

    private val _bee = MutableLiveData<StoreBean>()

    val bee: LiveData<StoreBean>
        get() = _bee

    fun initDetail(id: Long) {
        if (process == ProcessState.INITIALIZE) getDetail(id)
    }

    fun reloadDetail(id: Long) {
        if (process != ProcessState.LOADING) getDetail(id)
    }

    private fun getDetail(id: Long) {
        process = ProcessState.LOADING
        viewModelScope.launch {
            val bean = TownRepository.getStore(id)
            // A null result leaves the last posted bee value in place and only moves process to
            // FAIL.
            process = if (bean != null) {
                _bee.postValue(bean)
                ProcessState.SUCCESS
            } else ProcessState.FAIL
        }
    }

    /**
     * The first load asks for 40 items, which is two 20-item pages, and maxSize 200 lets at most
     * ten such pages be held before older ones are dropped.
     */
    val list = Pager(
        PagingConfig(
            pageSize = 20,
            prefetchDistance = 5,
            enablePlaceholders = false,
            initialLoadSize = 40,
            maxSize = 200
        )
    ) { StoreSource() }.flow.cachedIn(viewModelScope)

}
