/*
 * Exposes a paged blog list for one fixed nature value. Pages come from BlogsSource, and the flow
 * is cached in viewModelScope, so later collectors share the pages already loaded.
 */
package com.lemon.town.modules.home.vm

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.lemon.town.modules.home.source.BlogsSource
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.VineList
import kotlinx.coroutines.flow.Flow

// blog paging
class BlogsViewModel(nature: Int) : VineViewModel() {
    /**
     * maxSize 200 keeps at most ten pages of 20 in memory. It also meets Paging's rule of at least
     * pageSize + 2 × prefetchDistance, which here is 20 + 10 = 30.
     */
    val list: Flow<PagingData<VineList>> = Pager(
        config = PagingConfig(
            pageSize = 20,
            prefetchDistance = 5,
            enablePlaceholders = false,
            initialLoadSize = 20,
            maxSize = 200
        ),
        pagingSourceFactory = { BlogsSource(nature) }
    ).flow.cachedIn(viewModelScope)
}
