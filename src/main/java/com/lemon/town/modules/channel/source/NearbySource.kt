/*
 * Loads nearby entries for one area, page by page, from TownRepository.
 */
package com.lemon.town.modules.channel.source

import androidx.paging.PagingSource
import com.lemon.vine.datas.VineList
import com.lemon.town.provider.TownRepository
import com.lemon.vine.base.VinePagingSource

class NearbySource(private val area: Int) : VinePagingSource<VineList>() {
    override suspend fun provideDataList(params: PagingSource.LoadParams<Int>): List<VineList> {
        // With no key the load asks for page 1, and a null reply yields no items.
        val page = params.key ?: 1
        return TownRepository.getCommuneNearby(area,page) ?: emptyList()
    }
}
