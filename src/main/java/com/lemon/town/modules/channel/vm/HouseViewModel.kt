/*
 * Loads a paged house list and a single house detail. list is built once when the model is created
 * and is cached in viewModelScope. initDetail and reloadDetail both go through getDetail.
 * getDetail moves process through LOADING to SUCCESS or FAIL and posts the loaded HouseBean into
 * bee. title, surface and scope are there to satisfy MotionViewModel.
 */
package com.lemon.town.modules.channel.vm

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.lemon.town.modules.channel.entity.HouseBean
import com.lemon.town.modules.channel.source.HouseSource
import com.lemon.town.provider.TownRepository
import com.lemon.town.provider.vm.MotionViewModel
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.ProcessState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class HouseViewModel : VineViewModel(), MotionViewModel {
    // 广播
    private val _bee = MutableLiveData<HouseBean>()
    val bee: LiveData<HouseBean> = _bee

    override var title = mutableStateOf("")
    override var surface = mutableStateOf("")
    override var scope = viewModelScope

    // 资源
    val list: Flow<PagingData<HouseBean>> = Pager(
        config = PagingConfig(
            pageSize = 20, // 每页数量
            prefetchDistance = 5, // 提前加载阈值
            enablePlaceholders = false, // 关闭分页计数
            initialLoadSize = 20, // 首加载量
            maxSize = 200, // 最大加载量
        ),
        pagingSourceFactory = { HouseSource() }
    ).flow.cachedIn(viewModelScope)

    fun initDetail(id: Long) {
        // Only the first call loads; later calls, such as after recomposition, keep the detail
        // that is already there.
        if (process == ProcessState.INITIALIZE) {
            getDetail(id)
        }
    }

    fun reloadDetail(id: Long) {
        // This skips while a request is in flight, so repeated reloads do not start parallel
        // fetches.
        if (process != ProcessState.LOADING) {
            getDetail(id)
        }
    }

    /**
     * 加载帖子
     */
    private fun getDetail(id: Long) {
        process = ProcessState.LOADING
        viewModelScope.launch {
            TownRepository.getHouse(id)?.let {
                _bee.postValue(it)
                process = ProcessState.SUCCESS
                // Returning here means the FAIL assignment below runs only when the repository
                // returns null.
                return@launch
            }
            process = ProcessState.FAIL
        }
    }
}
