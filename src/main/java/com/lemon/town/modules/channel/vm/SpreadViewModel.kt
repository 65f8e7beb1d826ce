/*
 * Loads one spread by id into bee and exposes a separate paged spread list, plus category titles
 * for display. getDetail sets the inherited process state to LOADING, fetches through
 * TownRepository in viewModelScope, posts the result and ends in SUCCESS or FAIL. initDetail and
 * reloadDetail differ only in which process states allow that load to start. The list pager does
 * not depend on the detail load.
 */
package com.lemon.town.modules.channel.vm

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn

import com.lemon.town.modules.channel.entity.SpreadBean
import com.lemon.town.modules.channel.source.SpreadSource
import com.lemon.town.provider.TownRepository
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.provider.vm.MotionViewModel
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.ProcessState

import kotlinx.coroutines.launch

class SpreadViewModel : VineViewModel(), MotionViewModel {

    override var scope = viewModelScope
    override var title = mutableStateOf("")
    override var surface = mutableStateOf("")

    private val _bee = MutableLiveData<SpreadBean>()

    val bee: LiveData<SpreadBean>
        get() = _bee

    /**
     * Fetched once at construction, and categoryCaption reads only this map, so titles are never
     * refreshed for the life of the view model.
     */
    private var categories = RoomProvider.getCategories(3)

    fun initDetail(id: Long) {
        // Loads only on the first call; once process has left INITIALIZE, repeated calls such as
        // on recomposition do nothing.
        if (process == ProcessState.INITIALIZE) getDetail(id)
    }

    fun reloadDetail(id: Long) {
        // Blocks a second fetch while one is in flight, but allows a retry after SUCCESS or FAIL.
        if (process != ProcessState.LOADING) getDetail(id)
    }

    private fun getDetail(id: Long) {
        // Set before the coroutine starts, so a reloadDetail call made before the fetch returns
        // already sees LOADING.
        process = ProcessState.LOADING
        viewModelScope.launch {
            val bean = TownRepository.getSpread(id)
            process = if (bean != null) {
                _bee.postValue(bean)
                ProcessState.SUCCESS
            } else ProcessState.FAIL
        }
    }

    /**
     * cachedIn keeps loaded pages in viewModelScope, so new collectors reuse them instead of
     * starting again from SpreadSource.
     */
    val list = Pager(
        PagingConfig(
            pageSize = 20,
            prefetchDistance = 5,
            enablePlaceholders = false,
            initialLoadSize = 20,
            maxSize = 200
        )
    ) { SpreadSource() }.flow.cachedIn(viewModelScope)

    /**
     * Returns an empty string for an unknown category, so the non-null assertion is only reached
     * after containsKey succeeds.
     */
    fun categoryCaption(category: Int): String =
        if (categories.containsKey(category)) categories[category]!!.title
        else ""

}
