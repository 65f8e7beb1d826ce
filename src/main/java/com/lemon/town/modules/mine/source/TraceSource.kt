/*
 * Loads trace entries page by page from TownRepository for the shared VinePagingSource base.
 */
package com.lemon.town.modules.mine.source

import com.lemon.vine.datas.VineList
import androidx.paging.PagingSource
import com.lemon.town.provider.TownRepository
import com.lemon.vine.base.VinePagingSource

class TraceSource : VinePagingSource<VineList>() {
    override suspend fun provideDataList(params: PagingSource.LoadParams<Int>): List<VineList> {
        // A missing key means page 1, and a null repository result comes back as an empty list.
        val key = params.key ?: 1
        return TownRepository.getTraceList(key) ?: emptyList()
    }

}
