/*
 * Loads house entries page by page from TownRepository for a paging list.
 */
package com.lemon.town.modules.channel.source

import androidx.paging.PagingSource
import com.lemon.town.modules.channel.entity.HouseBean
import com.lemon.town.provider.TownRepository
import com.lemon.vine.base.VinePagingSource

class HouseSource : VinePagingSource<HouseBean>() {
    override suspend fun provideDataList(params: PagingSource.LoadParams<Int>): List<HouseBean> {
        // A missing key means page 1, and a null repository result gives an empty page.
        val page = params.key ?: 1
        return TownRepository.getHouses(page) ?: emptyList()
    }
}
