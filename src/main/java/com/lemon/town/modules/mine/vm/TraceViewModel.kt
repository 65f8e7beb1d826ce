/*
 * Exposes a paged flow of VineList items from TraceSource. cachedIn(viewModelScope) keeps the
 * loaded pages for as long as the ViewModel lives, so a new collector reuses them.
 */
package com.lemon.town.modules.mine.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.lemon.town.modules.mine.source.TraceSource
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.VineList
import kotlinx.coroutines.flow.Flow

class TraceViewModel: VineViewModel() {

    private val _bee = MutableLiveData<VineList>()
    val bee: LiveData<VineList> get() = _bee

    /**
     * Pages hold 20 items and the next page is prefetched 5 items from the end. At most 200 items
     * stay in memory.
     */
    val list: Flow<PagingData<VineList>> = Pager(
        config = PagingConfig(
            pageSize = 20,
            prefetchDistance = 5,
            enablePlaceholders = false,
            initialLoadSize = 20,
            maxSize = 200
        ),
        pagingSourceFactory = { TraceSource() }
    ).flow.cachedIn(viewModelScope)

}
