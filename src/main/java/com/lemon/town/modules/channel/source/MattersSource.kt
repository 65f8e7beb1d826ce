/*
 * Loads commune matter entries for one area, a page at a time, from TownRepository.
 */
package com.lemon.town.modules.channel.source

import androidx.paging.PagingSource
import com.lemon.vine.datas.VineList
import com.lemon.town.provider.TownRepository
import com.lemon.vine.base.VinePagingSource

class MattersSource(private val area: Int) : VinePagingSource<VineList>() {
    override suspend fun provideDataList(params: PagingSource.LoadParams<Int>): List<VineList> {
        val page = params.key ?: 1
        // The area fixed at construction goes with every page request, and a null result becomes
        // an empty list.
        return TownRepository.getCommuneMatters(area, page) ?: emptyList()
    }
}
