package com.lemon.town.modules.home.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lemon.town.provider.TownRepository
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.ProcessState
import com.lemon.vine.datas.VineList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NearbyViewModel : VineViewModel() {

    /**
     * Starting with an empty list keeps the non-null assertion below valid.
     */
    var bee = MutableLiveData<List<VineList>>(mutableListOf())
    private var pageNumber = 1

    init {
        getStoreList()
    }

    fun refresh() {
        pageNumber = 1
        bee.value = emptyList()
        getStoreList()
    }

    fun more() {
        pageNumber++
        getStoreList()
    }

    private fun getStoreList() {
        // This runs on IO, so results are posted rather than set.
        viewModelScope.launch(Dispatchers.IO) {
            TownRepository.getStores(pageNumber, 0.0, 0.0, 22).let {
                // A null result sets FAIL, leaves the list unchanged and skips COMPLETE.
                if (null == it) {
                    process = ProcessState.FAIL
                    return@launch
                }
                // Each result is appended to the current items and posted as a new list.
                val temp = bee.value!!.toMutableList()
                temp.addAll(it)
                bee.postValue(temp)
            }
            process = ProcessState.COMPLETE
        }
    }
}
