package com.lemon.town.modules.mine.source

import androidx.paging.PagingSource
import com.lemon.town.provider.TownRepository
import com.lemon.vine.base.VinePagingSource

class PostedSource : VinePagingSource() {
    override suspend fun provideDataList(params: PagingSource.LoadParams<Int>): List<Any?> {
        val key = params.key ?: 1
        // A null result yields an empty list, so callers never see null.
        return TownRepository.getPostedList(key) ?: emptyList()
    }

}
