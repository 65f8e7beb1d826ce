/*
 * Backs the search screen with Compose state: creation loads cached hot terms and history from
 * RoomProvider and refreshes hot terms from TownRepository when their stamp is stale. Each
 * getSearches call moves the keyword to the head of the saved history and swaps in a fresh paged
 * result flow.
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
import com.lemon.town.modules.home.source.SearchSource
import com.lemon.town.provider.TownRepository
import com.lemon.town.provider.room.RoomProvider
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.VineList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch

class SearchViewModel : VineViewModel() {

    var hots by mutableStateOf<List<String>>(emptyList())
    var histories by mutableStateOf<List<String>>(emptyList())
    var searching by mutableStateOf(false)
    var searchContent by mutableStateOf("")

    /**
     * Keys for RoomProvider storage; labelHot also keys the stamp read in onReady.
     */
    private val labelHot = "hot"
    private val labelHistory = "search"

    /**
     * Set by getSearches; a state, so the screen takes each new search's pages.
     */
    var searches by mutableStateOf<Flow<PagingData<VineList>>>(emptyFlow())


    init {
        onReady()
    }


    private fun onReady() {

        //  读取缓存
        hots = RoomProvider.readStrings(labelHot)
        histories = RoomProvider.readStrings(labelHistory)

        //  远程调用
        val time = RoomProvider.actionStamp(labelHot)
        // Age in seconds of the last hot-term stamp; e.g. stamp 1000 and now 3000 gives 2000,
        // which is above 1800 (30 minutes), so a remote refresh runs.
        val i2 = System.currentTimeMillis() / 1000 - time

        if (i2 > 1800L) remoteHot()
    }

    private fun remoteHot() {
        viewModelScope.launch {
            // A null result keeps the cached terms shown.
            TownRepository.getHots()?.let {
                hots = it
                //  保存热门搜索
                RoomProvider.writeThings(labelHot, it)
            }
        }
    }

    fun getSearches(search: String) {
        searching = true

        writeHistory(search)//  保存搜索历史

        // A new Pager per call drops earlier results; cachedIn keeps loaded pages across
        // recomposition.
        searches = Pager(
            config = PagingConfig(
                pageSize = 20,
                prefetchDistance = 5,
                enablePlaceholders = false,
                initialLoadSize = 20,
                maxSize = 200
            ),
            pagingSourceFactory = { SearchSource(search) }
        ).flow.cachedIn(viewModelScope)

    }


    private fun writeHistory(keywords: String) {
        val work = mutableListOf<String>()
        work.add(keywords)

        if (histories.isNotEmpty()) {
            var i = 1
            for (ks in histories) {
                // Keeps at most 10 older entries and skips copies of the new keyword, so history
                // [a, b] searched with b becomes [b, a].
                if (i > 10) break
                if (ks != keywords) {
                    work.add(ks)
                    i++
                }
            }
        }

        histories = work.toList()
        RoomProvider.writeThings(labelHistory, histories)
    }


}
