/*
 * Builds the tab list once from init and one paged blog flow per tab. bees maps each tab's index
 * to a Pager flow that loads BlogsSource for that tab's id, cached in viewModelScope.
 */
package com.lemon.town.modules.home.vm

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.lemon.town.modules.home.source.BlogsSource
import com.lemon.town.provider.room.RoomProvider
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.VineList
import com.lemon.vine.datas.VineTab
import kotlinx.coroutines.flow.Flow

class InfoViewModel  : VineViewModel() {
    var tabs by mutableStateOf(listOf<VineTab>())

    var bees = mutableMapOf<Int, Flow<PagingData<VineList>>>()


    init {
        onReady()
    }

    private fun onReady() {
        val list = RoomProvider.getCategories(2).values.map { VineTab(it.id, it.nature, name = it.title) }.toMutableList()
        // The fixed first tab with id 81 shifts every category tab one index to the right.
        list.add(0, VineTab(81, name = "最新"))
        tabs = list.toList()
        // Using i - 1 keys bees by tab index, so four tabs give keys 0 to 3.
        for (i in 1..tabs.size) {
            val bee: Flow<PagingData<VineList>> = Pager(
                config = PagingConfig(pageSize = 5, prefetchDistance = 1, initialLoadSize = 10),
                pagingSourceFactory = { BlogsSource(tabs[i - 1].id) }
            ).flow.cachedIn(viewModelScope)
            bees[i - 1] = bee
        }
    }
}
