/*
 * Loads pages of search results for fixed words from the town repository for paging.
 */
package com.lemon.town.modules.home.source

import androidx.paging.PagingSource
import com.lemon.town.provider.TownRepository
import com.lemon.vine.base.VinePagingSource
import com.lemon.vine.datas.VineList

class SearchSource(private val words: String) : VinePagingSource<VineList>() {

    /**
     * The page number goes before the words, a null key falls back to page 1, and a null result
     * becomes an empty list.
     */
    override suspend fun provideDataList(params: PagingSource.LoadParams<Int>) = TownRepository.getSearch(params.key ?: 1, words) ?: emptyList()

}
