/*
 * Loads pages of stores for a fixed longitude, latitude and nature value from the town repository
 * for paging.
 */
package com.lemon.town.modules.home.source

import androidx.paging.PagingSource
import com.lemon.town.provider.TownRepository
import com.lemon.vine.base.VinePagingSource
import com.lemon.vine.datas.VineList

class StoreSource(private val longitude: Double, private val latitude: Double, private val nature: Int) : VinePagingSource<VineList>() {

    /**
     * The page goes first, then longitude before latitude; a null key gives page 1 and a null
     * result an empty list.
     */
    override suspend fun provideDataList(params: PagingSource.LoadParams<Int>) = TownRepository.getStores(params.key ?: 1, longitude, latitude, nature) ?: emptyList()

}
