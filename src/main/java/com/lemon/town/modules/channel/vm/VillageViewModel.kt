/*
 * 乡村关怀 数据管理: keeps a paged village list filtered by a nature category and one detail item, and
 * shares a single process state between both. onReady and onCate bump listToken, clear the list
 * and request page 1. onMore asks for the next page while the repository's last flag allowed it.
 * Results are applied on the main thread only if the token still matches, so pages from an earlier
 * category or reset are dropped.
 */
package com.lemon.town.modules.channel.vm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lemon.town.modules.channel.entity.VillageBean
import com.lemon.town.provider.TownRepository
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.provider.vm.MotionViewModel
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.ProcessState
import com.lemon.vine.datas.VineMenu
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 乡村关怀 数据管理
 */
class VillageViewModel : VineViewModel(), MotionViewModel {
    override var scope: CoroutineScope = viewModelScope
    override var title: MutableState<String> = mutableStateOf("")
    override var surface: MutableState<String> = mutableStateOf("")
    /**
     * Rebuilt from the category map's values each time onReady runs.
     */
    var tabs: List<VineMenu> by mutableStateOf(listOf())

    private val _bee = MutableLiveData<VillageBean>()
    val bee: LiveData<VillageBean> get() = _bee
    private val _bees = MutableLiveData<List<VillageBean>>()
    val bees: LiveData<List<VillageBean>> get() = _bees
    var nature: Int by mutableIntStateOf(0)
    /**
     * Pages are numbered from 1.
     */
    private var pageNumber: Int = 1
    /**
     * Set from the repository's next flag after each successful page.
     */
    private var haveMore: Boolean = true
    /**
     * Counts list resets, and each request keeps the value it started with.
     */
    private var listToken: Int = 0

    init {
        onReady()
    }

    /**
     * Clears the list, restarts at page 1 and keeps the current nature.
     */
    fun onReady() {
        tabs = RoomProvider.getCategories(4).values.toList()
        pageNumber = 1
        listToken++
        _bees.value = emptyList()
        process = ProcessState.LOADING
        getVillageList(nature, pageNumber)
    }

    fun onCate(n: Int) {
        nature = n
        pageNumber = 1
        haveMore = true
        listToken++
        _bees.value = emptyList()
        process = ProcessState.LOADING
        getVillageList(nature, pageNumber)
    }

    /**
     * After page 1 succeeds with more pages, this requests page 2. If that request fails,
     * pageNumber goes back to 1, so the next call asks for page 2 again.
     */
    fun onMore() {
        if (haveMore) {
            pageNumber++
            getVillageList(nature, pageNumber)
        }
    }

    fun initDetail(id: Long) {
        // Loads only while process is still INITIALIZE.
        if (process == ProcessState.INITIALIZE) {
            getDetail(id)
        }
    }

    fun reloadDetail(id: Long) {
        // Skips the request while any load is in progress.
        if (process != ProcessState.LOADING) {
            getDetail(id)
        }
    }

    private fun getVillageList(nature: Int, pageNumber: Int) {
        // Suppose the user switches category while page 1 is loading. The captured token of 1 no
        // longer equals listToken 2, so the old result is ignored.
        val token = listToken
        viewModelScope.launch(Dispatchers.IO) {
            val list = TownRepository.getVillages(pageNumber, nature)
            // Read right after the call, so it reflects this request.
            val next = TownRepository.nNextFlag
            withContext(Dispatchers.Main) {
                if (token != listToken) return@withContext
                if (list != null) {
                    haveMore = next
                    // The list is only null if nothing was ever set, and otherwise new items are
                    // appended.
                    if (_bees.value == null) {
                        _bees.value = list
                    } else {
                        val ret = _bees.value!!.toMutableList()
                        ret.addAll(list)
                        _bees.value = ret
                    }
                    process = ProcessState.SUCCESS
                } else {
                    // Undoes the increment from onMore, so a retry fetches the same page.
                    this@VillageViewModel.pageNumber--
                    process = ProcessState.FAIL
                }
            }
        }
    }

    private fun getDetail(id: Long) {
        // Set before the launch so that reloadDetail ignores repeat calls until this request
        // finishes.
        process = ProcessState.LOADING
        viewModelScope.launch {
            val bean = TownRepository.getVillage(id)
            process = if (bean != null) {
                _bee.postValue(bean)
                ProcessState.SUCCESS
            } else {
                ProcessState.FAIL
            }
        }
    }
}
