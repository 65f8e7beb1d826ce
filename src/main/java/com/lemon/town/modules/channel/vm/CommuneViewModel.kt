/*
 * Keeps the communes shown as tabs, each tab backed by its own LiveData in bees, with a matching
 * entry in positions under the same index. On creation the tabs come from the Room cache; if it is
 * empty, they are fetched when logged in, or the picker is opened otherwise. Communes requested by
 * id are appended after the joined ones, replacing a previous non-joined last tab, and writeToRoom
 * saves the result. getCommuneList steps through the option picker levels with
 * remoteCommuneOptions before asking remoteCommune for a chosen commune. Per-tab loaders replace a
 * tab's bean with a changed copy.
 */
package com.lemon.town.modules.channel.vm

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lemon.town.modules.channel.entity.CommuneBean
import com.lemon.town.modules.common.entity.HamletBean
import com.lemon.town.provider.TownRepository
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.utils.isLogin
import com.lemon.town.utils.isNull
import com.lemon.town.utils.repositoryFinish
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.ProcessState
import com.lemon.vine.util.toast
import kotlinx.coroutines.launch

class CommuneViewModel : VineViewModel() {
    var openCommunes by mutableStateOf(false)
    var boardIsTop by mutableStateOf(false)
    var initPage by mutableStateOf(0)
    var applyJoin by mutableStateOf(false)
    var applyIndex = 0
    var tabs by mutableStateOf(0)
    /**
     * Keys run from 0 to tabs - 1 without gaps, because new entries are put at key bees.size and
     * the last tab is reached as tabs - 1.
     */
    var bees = mutableMapOf<Int, MutableLiveData<CommuneBean>>()
    var positions = mutableMapOf<Int, MutableLiveData<Int>>()

    init {
        val list = RoomProvider.commune
        tabs = list.size
        if (list.isNotEmpty()) {
            for ((index, commune) in list.withIndex()) {
                bees[index] = MutableLiveData(commune)
                // positions starts at 1 for a joined commune and 0 otherwise.
                positions[index] = MutableLiveData(if (commune.vip) 1 else 0)
            }
            process = ProcessState.COMPLETE
        } else if (isLogin()) {
            remoteCommune()
        } else {
            openCommunes = true
        }
    }

    fun onRefresh() {
        process = ProcessState.LOADING
        // When the first tab is not joined, there are no joined communes, so only that commune is
        // reloaded by its id; otherwise the joined list is fetched again with id 0.
        if (bees.isNotEmpty() && !bees[0]!!.value!!.vip) {
            remoteCommune(communeId = bees[0]!!.value!!.id)
        } else {
            remoteCommune()
        }

    }

    /**
     * Id 0 fetches the joined communes and rebuilds every tab; a positive id fetches that commune
     * for preview. finish runs only after a successful load or when the id is already a joined
     * tab.
     */
    private fun remoteCommune(communeId: Int = 0, finish: () -> Unit = {}) {
        // A joined commune already loaded is only selected, not fetched again
        var existing = false
        if (communeId > 0) {
            for ((index, data) in bees) {
                if (communeId == data.value!!.id && data.value!!.vip) {
                    initPage = index
                    finish()
                    existing = true
                }
            }
        }
        if (!existing) {
            process = ProcessState.LOADING
            viewModelScope.launch {
                TownRepository.getCommuneState(communeId)?.let { state ->
                    if (state.isNotEmpty()) {
                        /**
                         * 未加入的公社放在最后一个，每次操作都需要判断是否存在，是否需要删除
                         */
                        when (communeId) {
                            0 -> {
                                bees.clear()
                                positions.clear()
                            }
                            else -> {
                                // Removing the old preview first keeps the keys contiguous: with
                                // tabs 3 and key 2 not joined, key 2 is removed and the new
                                // commune is stored at bees.size, which is 2.
                                if (tabs > 0 && !bees[tabs - 1]!!.value!!.vip) {
                                    bees.remove(tabs - 1)
                                    positions.remove(tabs - 1)
                                }
                            }
                        }
                        for (commune in state) {
                            if (commune.surface.isNullOrEmpty()) {
                                commune.surface = "img/YIY6PHO.jpg"
                            }
                            // The joined flag comes from the request, not the response: everything
                            // loaded with id 0 counts as joined.
                            commune.vip = communeId == 0
                            val index = bees.size
                            bees[index] = MutableLiveData(commune)
                            positions[index] = MutableLiveData(if (commune.vip) 1 else 0)
                        }
                        tabs = bees.size
                        writeToRoom()
                        // A previewed commune opens on its own tab, the last one; a full reload
                        // opens the first tab.
                        initPage = if (communeId > 0) bees.size - 1 else 0
                        finish()
                    } else openCommunes = true
                }
                // Runs even when the repository returns null, so loading always ends.
                process = ProcessState.COMPLETE
            }
        }
    }

    /**
     * Only joined communes are cached, except for a single non-joined tab, which is kept so that
     * the next init restores that preview.
     */
    private fun writeToRoom() {
        val ulist = mutableListOf<CommuneBean>()
        if (bees.size == 1 && !bees[0]!!.value!!.vip) {
            ulist.add(bees[0]!!.value!!)
        } else {
            for ((_, data) in bees) {
                if (data.value!!.vip) {
                    ulist.add(data.value!!)
                }
            }
        }
        RoomProvider.commune = ulist.toList()
    }

    var mCommuneLevel: Int by mutableStateOf(-1)
    var communeTop: List<HamletBean> = emptyList()
    var communeList: List<HamletBean> = emptyList()

    /**
     * The first successful result fills communeTop and later ones fill communeList; each success
     * raises mCommuneLevel by one, while a null result leaves it unchanged.
     */
    private fun remoteCommuneOptions(parent: Int = 0) {
        process = ProcessState.LOADING
        viewModelScope.launch {
            val list = TownRepository.getCommuneOptions(parent)
            if (!list.isNull()) {
                if (communeTop.isEmpty()) {
                    communeTop = list!!
                } else {
                    communeList = list!!
                }
                mCommuneLevel++
            }
            process = ProcessState.COMPLETE
        }
    }

    fun getCommuneList(option: HamletBean? = null) {
        //判断是否需要获网络数据
        val communeId = when {
            option == null -> {
                if (mCommuneLevel == -1 && communeTop.isEmpty()) {
                    remoteCommuneOptions()
                }
                // The fetch is asynchronous, so the level is set to 0 here and raised to 1 when
                // communeTop arrives.
                mCommuneLevel = if (communeTop.isEmpty()) 0 else 1
                0
            }
            mCommuneLevel == 1 -> {
                remoteCommuneOptions(option.code)
                0
            }
            mCommuneLevel == 2 -> {
                // Choosing a level-3 option only records its code and moves to level 3; any other
                // option at this level loads the commune by its id.
                if (communeList.any { it.code == option.code && it.level == 3 }) {
                    communeCode = option.code
                    mCommuneLevel = 3
                    0
                } else option.id
            }
            else -> option.id
        }
        //获取
        if (communeId > 0) {
            remoteCommune(communeId) {
                openCommunes = false
            }
            // Resetting to 0 makes the next call without an option return to the top list.
            mCommuneLevel = 0
        }
    }

    var communeCode = 0

    fun remoteJoinCommune(
        reason: String,
        finish: () -> Unit
    ) {
        // Captured before the coroutine starts, so the result is written back to the tab that was
        // applied to, even if applyIndex changes meanwhile.
        val index = applyIndex
        if (bees[index] != null) {
            val bee = bees[index]!!.value!!
            val id = bee.id
            val name = bee.name
            viewModelScope.launch {
                repositoryFinish(TownRepository.joinCommune(id, name, reason)) {
                    // A copy with vip set and ships raised by one updates both the cache and the
                    // tab, and the tab's observers receive a new object.
                    val joined = bee.copy()
                    joined.vip = true
                    joined.ships = joined.ships + 1
                    RoomProvider.modifyCommune(id, joined)
                    bees[index]!!.postValue(joined)
                    toast(it)
                    finish()
                }
            }
        }
    }

    fun remoteCommuneNearby(position: Int) {
        viewModelScope.launch {
            val commune = bees[position]!!.value!!
            // Whichever result arrives, the tab is changed only by replacing its value with an
            // edited copy; a null result shows an error toast and leaves the tab as it was.
            val nearby = TownRepository.getCommuneNearby(commune.id)
            if (nearby != null) {
                val updated = bees[position]!!.value!!.copy()
                updated.nearby = nearby
                bees[position]!!.value = updated
            } else {
                toast("出错了")
            }
        }
    }

    fun remoteCommuneDaily(position: Int) {
        viewModelScope.launch {
            val commune = bees[position]!!.value!!
            val daily = TownRepository.getCommuneDaily(
                commune.id,
                commune.area,
                commune.recursion ?: ""
            )
            if (daily != null) {
                val updated = bees[position]!!.value!!.copy()
                updated.notices = daily.notices
                updated.activities = daily.activities
                bees[position]!!.value = updated
            } else {
                toast("出错了")
            }
        }
    }
}
