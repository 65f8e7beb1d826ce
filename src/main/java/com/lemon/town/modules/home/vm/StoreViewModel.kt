/*
 * Loads a store detail for the screen: creation fetches the item for key, and reloadDetail fetches
 * another id unless a load is still running. Each load posts the bean to LiveData and copies its
 * title, favor and like into the title, favorState and likeState values.
 */
package com.lemon.town.modules.home.vm

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lemon.town.modules.home.entity.StoreBean
import com.lemon.town.provider.TownRepository
import com.lemon.town.provider.vm.MotionViewModel
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.ProcessState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StoreViewModel(val key: Long = 0) : VineViewModel(), MotionViewModel {

    override var scope: CoroutineScope = viewModelScope
    override var title = mutableStateOf("")
    override var surface = mutableStateOf("")

    private val _bee = MutableLiveData<StoreBean>()
    var commentState by mutableStateOf(false)
    var comment by mutableStateOf("")

    init {
        getDetail(key)
    }

    fun getBee(): LiveData<StoreBean> {
        return _bee
    }

    fun reloadDetail(id: Long) {
        // Ignores calls while a load is in progress, so a second fetch is not started on top of a
        // running one.
        if (process != ProcessState.LOADING) {
            getDetail(id)
        }
    }

    private fun getDetail(id: Long) {
        process = ProcessState.LOADING
        viewModelScope.launch {
            TownRepository.getStore(id)?.let {
                _bee.postValue(it)
                title.value = it.title
                favorState.value = it.favor == 1
                likeState.value = it.like == 1
            }
            // Set even when the fetch returns null, so the screen leaves the loading state.
            process = ProcessState.COMPLETE
        }
    }


}
