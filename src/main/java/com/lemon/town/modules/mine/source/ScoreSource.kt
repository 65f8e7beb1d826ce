/*
 * Loads score entries page by page from TownRepository for the shared VinePagingSource base.
 */
package com.lemon.town.modules.mine.source

import com.lemon.town.modules.mine.entity.ScoreBean
import androidx.paging.PagingSource
import com.lemon.town.provider.TownRepository
import com.lemon.vine.base.VinePagingSource

class ScoreSource : VinePagingSource<ScoreBean>() {
    override suspend fun provideDataList(params: PagingSource.LoadParams<Int>): List<ScoreBean> {
        // The page key defaults to 1 when absent; a null repository result is turned into an empty
        // list.
        val key = params.key ?: 1
        return TownRepository.getScoreList(key) ?: emptyList()
    }

}
