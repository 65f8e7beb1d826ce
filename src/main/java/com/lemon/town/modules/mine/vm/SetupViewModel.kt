/*
 * Fetches app info from the repository, merges it into the locally stored app record, saves that
 * record and publishes it through info. The same ViewModel also changes the stored theme and reads
 * or clears cached entries. getAppInfo sets process to LOADING before it launches and to COMPLETE
 * when it ends. So initDetail loads only from INITIALIZE, and reloadDetail skips while a load is
 * still running.
 */
package com.lemon.town.modules.mine.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lemon.town.provider.TownRepository
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.utils.entity.AppBean
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.ProcessState
import com.lemon.vine.datas.ThemeType
import kotlinx.coroutines.launch

class SetupViewModel: VineViewModel() {

    private val _info = MutableLiveData<AppBean>()
    val info: LiveData<AppBean> get() = _info

    fun initDetail() {
        if (process == ProcessState.INITIALIZE) {
            getAppInfo()
        }
    }

    fun reloadDetail() {
        if (process != ProcessState.LOADING) {
            getAppInfo()
        }
    }

    private fun getAppInfo() {
        process = ProcessState.LOADING
        viewModelScope.launch {
            val bean = TownRepository.getAppInfo()
            if (null != bean) {
                // With no stored record, a new one starts with upgrade 0. Fields not copied below,
                // such as theme, keep their stored values.
                val app = RoomProvider.app ?: AppBean(upgrade = 0)
                app.detail = bean.detail
                app.apkPath = bean.apkPath
                app.wechatService = bean.wechatService
                app.upgrade = bean.upgrade
                app.version = bean.version
                app.instructions = bean.instructions
                app.holiday = bean.holiday
                app.workday = bean.workday
                RoomProvider.writeThings("app", app)
                _info.postValue(app)
            }
            // This runs even when bean is null, so a failed fetch still ends the loading state,
            // just without posting a value.
            process = ProcessState.COMPLETE
        }
    }

    fun setTheme(theme: ThemeType) {
        val app = RoomProvider.app
        // When no app record is stored yet, the theme change is dropped.
        if (null != app) {
            app.theme = theme
            RoomProvider.writeThings("app", app)
        }
    }

    fun readCache(): List<String> {
        val locales = RoomProvider.readLocalData()
        val cache = arrayListOf<String>()
        // Each entry reads as "【key】value". Local entries come first, followed by categories 1 to
        // 8.
        locales.forEach { cache.add("【${it.nature}】${it.content}") }
        RoomProvider.getCategories(intArrayOf(1, 2, 3, 4, 5, 6, 7, 8)).forEach { (k, v) -> cache.add("【${k}】$v") }
        return cache.toList()
    }

    fun clearCache(keys: List<String>) {
        RoomProvider.clearCache(keys)
    }

}
