/*
 * Exposes a paged flow of VineStatus items from OrderSource. Pages hold 20 items, prefetch 5, use
 * no placeholders and keep at most 200 items, cached in viewModelScope so collectors share loaded
 * pages.
 */
package com.lemon.town.modules.mine.vm

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.lemon.town.modules.mine.source.OrderSource
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.VineStatus
import kotlinx.coroutines.flow.Flow

class OrderViewModel : VineViewModel() {


    val list: Flow<PagingData<VineStatus>> = Pager<Int, VineStatus>(PagingConfig(20, 5, false, 20, 200),
        pagingSourceFactory = { OrderSource() }).flow.cachedIn(viewModelScope)

}
