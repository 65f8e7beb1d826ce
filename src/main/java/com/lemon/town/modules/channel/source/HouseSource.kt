package com.lemon.town.modules.channel.source

import androidx.paging.PagingSource
import com.lemon.town.provider.TownRepository
import com.lemon.vine.base.VinePagingSource

class HouseSource : VinePagingSource() {
    override suspend fun provideDataList(params: PagingSource.LoadParams<Int>): List<Any> {
        // A null key means the first load, so paging starts at page 1.
        val page = params.key ?: 1
        return TownRepository.getHouses(page) ?: emptyList()
    }
}
