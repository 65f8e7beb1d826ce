/*
 * Holds the town used to page nearby stores and rebuilds the paged store list whenever that town
 * changes. On creation it reuses the hamlet saved under "vicinity" unless timeout reports its
 * stamp as older than 3600. A location fix is resolved through TownRepository into a hamlet, which
 * changeHamlet saves and applies. With no fix or no result, the 宜阳 fallback at coordinates 0,0 is
 * used, but only if no location is set yet. Location must be assigned before initList, because the
 * paging source factory dereferences location!!.
 */
package com.lemon.town.modules.home.vm

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.painter.Painter
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.baidu.location.BDLocation
import com.lemon.town.modules.common.entity.HamletBean
import com.lemon.town.modules.home.source.StoreSource
import com.lemon.town.provider.TownRepository
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.provider.vm.VectorViewModel
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.VineList
import com.lemon.vine.util.timeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class StoresViewModel : VineViewModel(), VectorViewModel {
    override var vectors: Map<Int, String>? = null
    override var painters: Map<Int, Painter>? = mutableMapOf()

    /** 镇信息 */
    var location: HamletBean? = null

    /** 门店模式 */
    var nature = mutableIntStateOf(0)

    /** 门店列表 */
    var bees: MutableState<Flow<PagingData<VineList>>?> = mutableStateOf(null)

    init {
        ready()
    }

    private fun ready() {
        // 镇信息
        val hamlet = RoomProvider.getHamlet("vicinity")
        // 上次定位时间
        val action = RoomProvider.actionStamp("vicinity")
        // 是否过期
        val timeout = timeout(action, 3600)

        // 有位置且没有过期，直接用当前结果初始化列表
        if (hamlet != null && !timeout) {
            // When the cache is missing or stale, bees stays null until initLocation supplies a
            // location.
            location = hamlet
            initList()
        }
    }

    fun initLocation(local: BDLocation?, finish: () -> Unit) {
        // A null fix leaves an existing location and list untouched, and finish is not called in
        // either null branch.
        if (local != null) {
            // 根据经纬度查询位置信息
            getCommune(local.longitude, local.latitude, finish)
        } else if (location == null) {
            // 位置信息为空时给默认位置
            unLocated()
        }
    }

    /** 默认位置 宜阳 */
    private fun unLocated() {
        location = HamletBean(1, 0, "宜阳", longitude = 0.0, latitude = 0.0)
        // 初始化列表查询条件
        initList()
    }

    /** 初始化虚拟列表 */
    private fun initList() {
        // PagingConfig sets pageSize 20, prefetch 5, no placeholders, initial load 40 and at most
        // 200 items kept. The factory reads location and nature each time Paging creates a new
        // source.
        bees.value = Pager(
            config = PagingConfig(20, 5, false, 40, 200),
            pagingSourceFactory = { StoreSource(location!!.longitude, location!!.latitude,nature.intValue) }
        ).flow.cachedIn(viewModelScope)
    }

    /** 切换定位 */
    fun changeHamlet(hamlet: HamletBean, finish: () -> Unit) {
        // 保存最近使用
        RoomProvider.setHamlet("vicinity", hamlet)

        // 线切换赋值，在通知列表刷新
        location = hamlet
        initList()
        // finish runs after bees holds the new flow, so callers see the switched list.
        finish()
    }

    private fun getCommune(longitude: Double, latitude: Double, finish: () -> Unit) {
        viewModelScope.launch {
            Log.d("*********", "longitude: $longitude， latitude：$latitude")
            val bean = TownRepository.getLocateCommune(longitude, latitude)
            if (bean != null) {
                changeHamlet(bean, finish)
            } else if (location == null) {
                // If the lookup fails, finish is never called, and a location that is already set
                // is kept.
                unLocated()
            }
        }
    }
}
