/*
 * Fetches the instant list from the repository into LiveData and records the outcome in the
 * inherited process state. Construction starts the first load, and refresh clears the list before
 * loading it again.
 */
package com.lemon.town.modules.channel.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lemon.town.modules.channel.entity.InstantBean
import com.lemon.town.provider.TownRepository
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.ProcessState
import kotlinx.coroutines.launch

class InstantViewModel : VineViewModel() {

    private val _bees = MutableLiveData<List<InstantBean>>()
    val bees: LiveData<List<InstantBean>> get() = _bees

    init {
        ready()
    }

    fun refresh() {
        // Clearing first means observers see an empty list while the new request runs.
        _bees.postValue(emptyList())
        ready()
    }

    fun ready() {
        viewModelScope.launch {
            val list = TownRepository.getInstants()
            // A null result sets EMPTY and leaves the list as it was, which after refresh is the
            // cleared list.
            process = if (list != null) {
                _bees.postValue(list)
                ProcessState.COMPLETE
            } else {
                ProcessState.EMPTY
            }
        }
    }
}
