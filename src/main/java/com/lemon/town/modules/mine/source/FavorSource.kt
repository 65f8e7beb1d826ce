package com.lemon.town.modules.mine.source

import androidx.paging.PagingSource
import com.lemon.town.provider.TownRepository
import com.lemon.vine.base.VinePagingSource

class FavorSource : VinePagingSource() {
    override suspend fun provideDataList(params: PagingSource.LoadParams<Int>): List<Any?> {
        // A null key marks the first load, so pages count from 1.
        val key = params.key ?: 1
        return TownRepository.getFavorList(key) ?: emptyList()
    }

}
