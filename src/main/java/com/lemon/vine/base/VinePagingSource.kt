/*
 * A base paging source that turns page numbers into Paging 3 load results, starting at page 1.
 * Subclasses supply only one page's items. load works out the neighbouring keys and turns any
 * thrown exception into an error result.
 */
package com.lemon.vine.base

import androidx.paging.PagingSource
import androidx.paging.PagingState

abstract class VinePagingSource<T : Any> : PagingSource<Int, T>() {
    abstract suspend fun provideDataList(params: LoadParams<Int>): List<T>

    /**
     * Returning null makes every refresh reload from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, T>): Int? {
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        return try {
            val currentPage: Int = params.key ?: 1
            val loadResult = provideDataList(params)
            val prevKey = if (currentPage == 1) {
                null
            } else {
                currentPage - 1
            }
            // An empty page ends paging. For example, page 3 with items gives keys 2 and 4, and
            // page 3 with no items gives 2 and null.
            val nextKey = if (loadResult.isEmpty()) {
                null
            } else {
                currentPage + 1
            }
            LoadResult.Page(loadResult, prevKey, nextKey)
        } catch (e: Exception) {
            e.printStackTrace()
            LoadResult.Error(e)
        }
    }
}
