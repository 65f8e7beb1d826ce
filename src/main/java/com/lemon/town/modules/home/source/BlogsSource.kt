/*
 * Loads pages of one subject's blog list from the town repository for the paging framework.
 */
package com.lemon.town.modules.home.source

import androidx.paging.PagingSource
import com.lemon.town.provider.TownRepository
import com.lemon.vine.base.VinePagingSource
import com.lemon.vine.datas.VineList

class BlogsSource(private val subject: Int) : VinePagingSource<VineList>() {

    /**
     * A null key is read as page 1, and a null repository result becomes an empty list.
     */
    override suspend fun provideDataList(params: PagingSource.LoadParams<Int>) = TownRepository.getBlogList(subject, params.key ?: 1) ?: emptyList()

}
