package com.lemon.town.modules.home.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lemon.town.provider.TownRepository
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.ProcessState
import com.lemon.vine.datas.VineList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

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
        val page = pageNumber
        // The fetch runs on IO; results are applied to the list on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            TownRepository.getStores(page, 0.0, 0.0, 22).let {
                // A null result sets FAIL, leaves the list unchanged and skips COMPLETE.
                if (null == it) {
                    withContext(Dispatchers.Main) { if (pageNumber == page) pageNumber-- }
                    process = ProcessState.FAIL
                    return@launch
                }
                // Each result is appended to the current items and set as a new list.
                withContext(Dispatchers.Main) {
                    val temp = bee.value!!.toMutableList()
                    temp.addAll(it)
                    bee.value = temp
                }
            }
            process = ProcessState.COMPLETE
        }
    }
}
