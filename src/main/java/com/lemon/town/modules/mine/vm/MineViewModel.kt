/*
 * Provides the signed-in user's profile to bee. On creation it shows the cached copy from
 * RoomProvider first and then refetches when that copy is stale or missing. onRefresh forces a
 * network reload. getMineInfo stores and posts a successful result and ends in COMPLETE either
 * way.
 */
package com.lemon.town.modules.mine.vm

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lemon.town.modules.mine.entity.UserBean
import com.lemon.town.provider.TownRepository
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.utils.isNull
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.component.AuthManager
import com.lemon.vine.datas.ProcessState
import com.lemon.vine.datas.VineImage
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MineViewModel : VineViewModel() {


    private val _bee = MutableLiveData<UserBean>()
    val bee: LiveData<UserBean> = _bee
    var expandAvatar by mutableStateOf(false)
    var avatar = listOf<VineImage>()


    private fun onReady() {
        if (AuthManager.isLogin()) {
            val time = RoomProvider.actionStamp("user")
            // The stamp is in seconds, and a value of zero or less means nothing was cached, so
            // the profile is fetched directly.
            if (time > 0L) {
                val user = RoomProvider.getUserInfo()
                if (user != null) {
                    _bee.postValue(user!!)
                    // COMPLETE is set before any refetch, so the cached profile shows while newer
                    // data loads.
                    setProcess(ProcessState.COMPLETE)
                }
                // Refetch when the cached user is older than 30 minutes or missing
                if (System.currentTimeMillis() / 1000 - time > 60 * 30 || user.isNull()) getMineInfo()
            } else {
                getMineInfo()
            }
        } else {
            setProcess(ProcessState.COMPLETE)
        }
    }

    fun onRefresh() {
        // The signed-in path ends in COMPLETE from getMineInfo, and the signed-out path ends in
        // SUCCESS after one second.
        setProcess(ProcessState.LOADING)
        if (AuthManager.isLogin()) {
            getMineInfo()

        } else {
            // Signed out: the previous user's points no longer show.
            _bee.value = null
            viewModelScope.launch {
                delay(1000L)
                setProcess(ProcessState.SUCCESS)
            }
        }
    }

    private fun getMineInfo() {
        viewModelScope.launch {
            val result = TownRepository.getUserinfo()
            if (result != null) {
                RoomProvider.setUserInfo(result)
                _bee.postValue(result!!)
            }
            // This runs even when the result is null, so loading ends and bee keeps its earlier
            // value.
            setProcess(ProcessState.COMPLETE)
        }
    }

    init {
        // Loading starts as soon as the view model is created.
        onReady()
    }

}
