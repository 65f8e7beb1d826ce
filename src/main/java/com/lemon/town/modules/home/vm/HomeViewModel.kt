/*
 * Builds the home screen from locally stored data: the last-read id, banners, channels, category
 * tabs and a paged blog flow. ready runs at construction and again whenever localize calls back,
 * so each run republishes every LiveData and replaces bees with a new Pager. Empty stored lists
 * fall back to built-in defaults, and the tab with id 2 is dropped when the app's suggest value is
 * 4.
 */
package com.lemon.town.modules.home.vm

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.lemon.town.app.TownConstants
import com.lemon.town.modules.home.source.BlogsSource
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.utils.localize
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.ProcessState
import com.lemon.vine.datas.VineImage
import com.lemon.vine.datas.VineList
import com.lemon.vine.datas.VineMenu
import kotlinx.coroutines.flow.Flow

class HomeViewModel : VineViewModel() {

    private val _banners = MutableLiveData<List<VineImage>>()
    val banners: LiveData<List<VineImage>>
        get() = _banners
    private val _channels = MutableLiveData<List<VineMenu>>()
    val channels: LiveData<List<VineMenu>>
        get() = _channels
    private val _tabs = MutableLiveData<List<VineMenu>>()
    val tabs: LiveData<List<VineMenu>>
        get() = _tabs
    /**
     * The paging source factory reads this each time it creates a BlogsSource, so a new value
     * takes effect on the next refresh.
     */
    var nature: MutableIntState = mutableIntStateOf(3)
    /**
     * lastRead starts at Long.MAX_VALUE and newRead at 0. If a stored "last_read" exists, both are
     * set to it.
     */
    var lastRead: MutableLongState = mutableLongStateOf(Long.MAX_VALUE)
    var newRead: MutableLongState = mutableLongStateOf(0)
    var currentRead: MutableMap<Long, MutableState<Boolean>> = mutableMapOf()

    init {
        ready()
        // localize is given ready as a callback, so the whole load repeats each time it fires.
        localize { ready() }
    }


    fun ready() {
        RoomProvider.readLong("last_read")?.let {
            lastRead.longValue = it
            newRead.longValue = it
        }
        _banners.postValue(
            RoomProvider.getImages("banners").ifEmpty {
                listOf(VineImage(0, "img/B.jpg", "", ""))
            }
        )
        _channels.postValue(RoomProvider.getMenus().ifEmpty { TownConstants.CHANNELS })
        val tabList = RoomProvider.getCategories(1).values.toMutableList().apply {
            if (isEmpty()) {
                // When no categories are stored, a single tab with id 1, nature 1 and a fixed
                // title is used.
                add(VineMenu(id = 1, nature = 1, title = "\u89c6\u91ce"))
            }else{
                // Hide the tab with id 2 when suggest is 4
                RoomProvider.getApp()?.let {
                    if (it.suggest==4){
                        // The scan keeps the last index whose id is 2, so only one such tab is
                        // removed. For example, ids [1, 2, 3] find index 1 and become [1, 3].
                        var index=-1
                        forEachIndexed { idx, vineMenu ->
                            if (vineMenu.id==2){
                                index=idx
                            }
                        }
                        if (index>-1){
                            removeAt(index)
                        }
                    }
                }
            }
        }
        // A read-only copy is posted rather than the mutable working list.
        _tabs.postValue(tabList.toList())
        initBees()
        // Reaches COMPLETE even when every list came from the fallbacks.
        process = ProcessState.COMPLETE
    }

    /**
     * Only persists the id. lastRead and newRead change only on the next ready.
     */
    fun updateReadID(newID: Long) {
        RoomProvider.writeObject("last_read", newID)
    }

    //blog paging
    var bees: Flow<PagingData<VineList>>? = null
    /**
     * bees is null until the first ready. Each call then assigns a fresh flow, so collectors must
     * pick up the new one.
     */
    private fun initBees() {
        // The first load fetches 40 items, which is two pages of 20, and later loads fetch 20.
        bees = Pager(
            config = PagingConfig(
                pageSize = 20,
                prefetchDistance = 5,
                enablePlaceholders = false,
                initialLoadSize = 40,
                maxSize = 200
            ),
            pagingSourceFactory = { BlogsSource(nature.intValue) }
        ).flow.cachedIn(viewModelScope)
    }
}
