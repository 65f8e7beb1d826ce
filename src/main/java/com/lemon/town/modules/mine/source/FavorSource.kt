/*
 * Loads favorite entries page by page from TownRepository for the shared VinePagingSource base.
 */
package com.lemon.town.modules.mine.source

import com.lemon.vine.datas.VineList
import androidx.paging.PagingSource
import com.lemon.town.provider.TownRepository
import com.lemon.vine.base.VinePagingSource

class FavorSource : VinePagingSource<VineList>() {
    override suspend fun provideDataList(params: PagingSource.LoadParams<Int>): List<VineList> {
        // A null key, as on a first load, starts at page 1; a null result becomes an empty page.
        val key = params.key ?: 1
        return TownRepository.getFavorList(key) ?: emptyList()
    }

}
