/*
 * Loads home blog pages for paging, using page 1 when no key is given yet and an empty list when
 * the repository returns null.
 */
package com.lemon.town.modules.home.source

import androidx.paging.PagingSource
import com.lemon.town.provider.TownRepository
import com.lemon.vine.base.VinePagingSource
import com.lemon.vine.datas.VineList

class HomeSource : VinePagingSource<VineList>() {
    override suspend fun provideDataList(params: LoadParams<Int>): List<VineList> {
        val i = params.key ?: 1
        return TownRepository.getHomeBlog(i) ?: emptyList()
    }
}
