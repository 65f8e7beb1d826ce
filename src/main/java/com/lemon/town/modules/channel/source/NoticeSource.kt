/*
 * Loads commune notices as MessageBean pages from TownRepository, passing along the commune id and
 * recursion value given at construction.
 */
package com.lemon.town.modules.channel.source

import androidx.paging.PagingSource
import com.lemon.town.modules.mine.entity.MessageBean
import com.lemon.town.provider.TownRepository
import com.lemon.vine.base.VinePagingSource

class NoticeSource(private val commune: Int, private val recursion: String) : VinePagingSource<MessageBean>() {
    override suspend fun provideDataList(params: PagingSource.LoadParams<Int>): List<MessageBean> {
        val page = params.key ?: 1
        // Page comes first in this call, ahead of commune and recursion, and a null reply gives an
        // empty list.
        return TownRepository.getCommuneNotice(page, commune,recursion) ?: emptyList()
    }
}
