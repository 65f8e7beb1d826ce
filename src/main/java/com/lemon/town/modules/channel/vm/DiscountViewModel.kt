/*
 * Serves a paged list of discounts and, separately, the detail of one discount by id, fed into a
 * LiveData. Detail loads move process to LOADING, then SUCCESS or FAIL. The scope, title and
 * surface fields fill the MotionViewModel contract.
 */
package com.lemon.town.modules.channel.vm

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.lemon.town.modules.channel.entity.DiscountBean
import com.lemon.town.modules.channel.source.DiscountSource
import com.lemon.town.provider.TownRepository
import com.lemon.town.provider.vm.MotionViewModel
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.ProcessState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class DiscountViewModel : VineViewModel(), MotionViewModel {

    override var scope: CoroutineScope = viewModelScope
    override var title = mutableStateOf("")
    override var surface = mutableStateOf("")
    private val _bee = MutableLiveData<DiscountBean>()

    val bee: LiveData<DiscountBean> get() = _bee

    /**
     * Pages hold 20 items, prefetching 5 from the end, with no placeholders, a first load of 20
     * and at most 200 kept. cachedIn shares the loaded pages across collectors for the model's
     * lifetime.
     */
    val list: Flow<PagingData<DiscountBean>> = Pager(PagingConfig(20, 5, false, 20, 200)) {
        DiscountSource()
    }.flow.cachedIn(viewModelScope)

    fun initDetail(id: Long) {
        // Loads only while process is still INITIALIZE, so later calls do nothing, even after a
        // FAIL.
        if (process == ProcessState.INITIALIZE) {
            getDetail(id)
        }
    }

    fun reloadDetail(id: Long) {
        // Skips while a request is in flight, so requests for the same model never overlap.
        if (process != ProcessState.LOADING) getDetail(id)
    }

    private fun getDetail(id: Long) {
        process = ProcessState.LOADING
        viewModelScope.launch {
            val bee = TownRepository.getDiscount(id)
            process = if (bee != null) {
                _bee.postValue(bee)
                ProcessState.SUCCESS
            } else ProcessState.FAIL
        }
    }

}
