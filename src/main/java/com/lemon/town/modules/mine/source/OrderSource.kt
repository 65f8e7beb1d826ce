/*
 * Loads order status entries page by page from TownRepository for the shared VinePagingSource
 * base.
 */
package com.lemon.town.modules.mine.source

import com.lemon.vine.datas.VineStatus
import androidx.paging.PagingSource
import com.lemon.town.provider.TownRepository
import com.lemon.vine.base.VinePagingSource

class OrderSource : VinePagingSource<VineStatus>() {
    override suspend fun provideDataList(params: PagingSource.LoadParams<Int>): List<VineStatus> {
        // Without a key the first page, 1, is fetched; a null repository reply becomes an empty
        // list.
        val key = params.key ?: 1
        return TownRepository.getOrderList(key) ?: emptyList()
    }

}
