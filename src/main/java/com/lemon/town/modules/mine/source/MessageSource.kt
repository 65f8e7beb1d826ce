/*
 * Loads message entries page by page from TownRepository for the shared VinePagingSource base.
 */
package com.lemon.town.modules.mine.source

import com.lemon.town.modules.mine.entity.MessageBean
import androidx.paging.PagingSource
import com.lemon.town.provider.TownRepository
import com.lemon.vine.base.VinePagingSource

class MessageSource : VinePagingSource<MessageBean>() {
    override suspend fun provideDataList(params: PagingSource.LoadParams<Int>): List<MessageBean> {
        // Pages are numbered from 1, so a missing key requests page 1; a null repository result
        // yields an empty list.
        val key = params.key ?: 1
        return TownRepository.getMessageList(key) ?: emptyList()
    }

}
