/*
 * Loads the user's posted entries page by page from TownRepository for the shared VinePagingSource
 * base.
 */
package com.lemon.town.modules.mine.source

import com.lemon.town.modules.mine.entity.PostBean
import androidx.paging.PagingSource
import com.lemon.town.provider.TownRepository
import com.lemon.vine.base.VinePagingSource

class PostedSource : VinePagingSource<PostBean>() {
    override suspend fun provideDataList(params: PagingSource.LoadParams<Int>): List<PostBean> {
        // A null key maps to page 1, and a null repository reply is returned as an empty list.
        val key = params.key ?: 1
        return TownRepository.getPostedList(key) ?: emptyList()
    }

}
