/*
 * Resolves a phone number to a worker, either from the current user directly or through the
 * repository in a coroutine, and forwards name changes to the repository.
 */
package com.lemon.town.modules.pocket.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lemon.town.modules.mine.entity.UserBean
import com.lemon.town.modules.pocket.entity.WorkerBean
import com.lemon.town.provider.TownRepository
import com.lemon.town.provider.vm.UserViewModel
import com.lemon.vine.base.VineViewModel
import kotlinx.coroutines.launch

class WorkerViewModel : VineViewModel(), UserViewModel {

    override var me: UserBean? = null

    private val _bees = MutableLiveData<List<WorkerBean>>()

    val bees: LiveData<List<WorkerBean>>
        get() = _bees

    fun getUser(phone: String, finish: (WorkerBean) -> Unit) {
        // When the phone matches the current user's mobile, the repository lookup is skipped and
        // finish runs immediately on the caller's thread.
        if (obtainMe().mobile == phone) {
            finish.invoke(selfWorker())
        } else {
            viewModelScope.launch {
                // If the lookup returns null, finish is never called.
                TownRepository.findWorker(phone)?.let {
                    finish.invoke(it)
                }
            }
        }
    }

    fun supplyName(id: Long, name: String) {
        viewModelScope.launch {
            TownRepository.supplyName(id, name)
        }
    }

}
