/*
 * Fetches one neighbourhood commune, pages its content, and records whether the user has joined
 * it. ready picks an id when the model is built. remoteCommune then fetches the commune into bee
 * and calls initBees, which builds a paged feed for the commune's area. openNearby builds a second
 * feed for that area in hornets. teams holds the locally saved communes, and remoteJoinCommune
 * rewrites it together with local storage.
 */
package com.lemon.town.modules.channel.vm

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.lemon.town.modules.channel.entity.CommuneBean
import com.lemon.town.modules.channel.source.MattersSource
import com.lemon.town.modules.channel.source.NearbySource
import com.lemon.town.provider.TownRepository
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.utils.getUserCommunes
import com.lemon.town.utils.repositoryFinish
import com.lemon.town.utils.setUserCommunes
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.ProcessState
import com.lemon.vine.datas.VineList
import com.lemon.vine.datas.VineOption
import com.lemon.vine.util.toast

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * An id above zero opens that commune directly; zero or below lets ready fall back to the saved
 * choices.
 */
class CommunesViewModel(id: Int) : VineViewModel() {
    // 邻里小区
    private val _bee = MutableLiveData<CommuneBean>()
    val bee: LiveData<CommuneBean> = _bee

    // 身份
    var teams by mutableStateOf(emptyMap<Int, VineOption>())

    // 资源
    var bees: Flow<PagingData<VineList>>? = null
    /**
     * This is a state holder, not a plain var, so the screen recomposes when openNearby swaps in a
     * new flow.
     */
    var hornets = mutableStateOf<Flow<PagingData<VineList>>?>(null)

    // 小区ID
    private var hamletID = id

    // 是否没有小区了
    var noCommune by mutableStateOf(false)

    // 小区列表状态
    var position by mutableIntStateOf(0)

    // 申请加群
    var openJoin by mutableStateOf(false)

    init {
        ready()
    }

    private fun ready() {
        // Order of choice: explicit id, then the first saved commune, then the last selection
        // stored under "commune"; a result of 0 means there is no commune to show.
        // 本地所有
        teams = getUserCommunes()
        // Example: with id 0, a teams map whose first key is 5 picks 5; with id 0, no teams and a
        // stored "12", 12 is picked.
        val targetId = if (hamletID > 0) hamletID else {
            if (teams.isEmpty()) {
                // 获取上一次选择
                val localCommune = RoomProvider.readContent("commune") ?: ""
                // writeCommune stores the text from an Int, so it parses back into the same id.
                if (localCommune.isNotBlank()) localCommune.toInt() else 0
            } else {
                teams.keys.first()
            }
        }
        if (targetId > 0) {
            remoteCommune(targetId)
        } else {
            noCommune = true
            process = ProcessState.COMPLETE
        }
    }

    fun writeCommune(id: Int) {
        RoomProvider.writeContent("commune", id.toString())
    }

    /**
     * hamletID and position change at once while the fetch runs in the background; setting
     * position back to 0 restarts the list state for the new commune.
     */
    fun openCommune(id: Int) {
        remoteCommune(id)
        hamletID = id
        position = 0
    }

    fun openNearby() {
        initHornets()
    }

    /**
     * 定义分页主体流
     */
    internal fun initBees() {
        bees = Pager(
            config = PagingConfig(
                pageSize = 20, // 每页数量
                prefetchDistance = 5, // 提前加载阈值
                enablePlaceholders = false, // 关闭分页计数
                initialLoadSize = 40, // 首加载量
                maxSize = 200, // 最大加载量
            ),
            pagingSourceFactory = {
                MattersSource(_bee.value!!.area)
            }
        ).flow.cachedIn(viewModelScope)
    }

    private fun initHornets() {
        hornets.value = Pager(
            config = PagingConfig(
                pageSize = 20, // 每页数量
                prefetchDistance = 5, // 提前加载阈值
                enablePlaceholders = false, // 关闭分页计数
                initialLoadSize = 40, // 首加载量
                maxSize = 200, // 最大加载量
            ),
            pagingSourceFactory = {
                NearbySource(_bee.value!!.area)
            }
        ).flow.cachedIn(viewModelScope)
    }

    /**
     * 远程获取小区
     */
    private fun remoteCommune(id: Int) {
        process = ProcessState.LOADING
        viewModelScope.launch {
            // A null result leaves bee, noCommune and the feed unchanged; either way the state
            // ends as COMPLETE.
            TownRepository.getCommuneBase(id)?.let {
                _bee.postValue(it)
                noCommune = false
                initBees()
            }
            process = ProcessState.COMPLETE
        }
    }

    fun remoteJoinCommune(finish: () -> Unit) {
        viewModelScope.launch {
            val bean = _bee.value!!
            val id = bean.id
            val name = bean.name
            // 4 means leave and is used when the commune is already in teams; 8 means join.
            // Example: if teams holds key 12 and commune 12 is shown, the state is 4 and the entry
            // is removed.
            val state = if (teams.containsKey(id)) 4 else 8
            repositoryFinish(TownRepository.joinCommune(id, name, state)) {
                // 更新目标
                val tmp = teams.toMutableMap()
                if (state == 8) tmp[id] = VineOption(id, id, name)
                else tmp.remove(bean.id)
                teams = tmp
                setUserCommunes(tmp.values.toList())
                (if (state == 8) "加入成功" else "退出成功").toast()
                finish()
            }
            // openJoin is cleared whether or not the request succeeded.
            openJoin = false
        }
    }

}
