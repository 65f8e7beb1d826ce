/*
 * Exposes VineList pages from FavorSource as a PagingData flow. The Pager calls the factory for a
 * fresh source whenever one is needed, such as on refresh. The flow is cached in viewModelScope,
 * so collectors share pages already loaded until the ViewModel is cleared.
 */
package com.lemon.town.modules.mine.vm

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.lemon.town.modules.mine.source.FavorSource
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.VineList
import kotlinx.coroutines.flow.Flow

class FavorViewModel : VineViewModel() {

    val list: Flow<PagingData<VineList>> = Pager(
        config = PagingConfig(
            pageSize = 20,//每一页返回数据的大小
            prefetchDistance = 5,//距离底部5条数据时预加载
            enablePlaceholders = false,//是否启用占位符
            initialLoadSize = 20,//初始加载数据大小
            maxSize = 200               //如果PagingData加载超过200条数据,就开始从头部丢弃data
        ),
        pagingSourceFactory = { FavorSource() }
    ).flow.cachedIn(viewModelScope)

}
