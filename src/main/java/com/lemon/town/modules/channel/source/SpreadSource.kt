/*
 * Supplies spread entries to the VinePagingSource base page by page, each page fetched from
 * TownRepository by its number.
 */
package com.lemon.town.modules.channel.source

import androidx.paging.PagingSource
import com.lemon.town.modules.channel.entity.SpreadBean
import com.lemon.town.provider.TownRepository
import com.lemon.vine.base.VinePagingSource

class SpreadSource : VinePagingSource<SpreadBean>() {

    override suspend fun provideDataList(params: PagingSource.LoadParams<Int>): List<SpreadBean> {
        // With no key from Paging, the load falls back to page 1.
        val page = params.key ?: 1
        // If getSpreads returns null, the page is empty.
        return TownRepository.getSpreads(page) ?: emptyList()
    }
}
