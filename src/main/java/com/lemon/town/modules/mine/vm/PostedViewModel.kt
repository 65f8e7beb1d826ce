/*
 * Loads a single post by id into the observable bee and exposes a paged, scope-cached stream of
 * posts built from PostedSource. Both detail entry points go through getDetail and are gated by
 * the inherited process state. initDetail fetches only while the state is still INITIALIZE, so
 * repeated calls after the first do nothing. reloadDetail fetches at any time except while a load
 * is already running.
 */
package com.lemon.town.modules.mine.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.lemon.town.modules.mine.entity.PostBean
import com.lemon.town.modules.mine.source.PostedSource
import com.lemon.town.provider.TownRepository
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.ProcessState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class PostedViewModel : VineViewModel() {

    private val _bee :MutableLiveData<PostBean> = MutableLiveData()
    val bee: LiveData<PostBean> get() = _bee

    fun initDetail(id: Long) {
        if (process == ProcessState.INITIALIZE) {
            getDetail(id)
        }
    }

    fun reloadDetail(id: Long) {
        if (process != ProcessState.LOADING) {
            getDetail(id)
        }
    }

    private fun getDetail(id: Long) {
        // Set synchronously before launching, so a reloadDetail call made while the coroutine is
        // still waiting sees LOADING and is skipped instead of starting a second request.
        process = ProcessState.LOADING
        viewModelScope.launch {
            val post = TownRepository.getPost(id)
            if (post != null) {
                _bee.postValue(post)
                process = ProcessState.SUCCESS
            } else {
                process = ProcessState.FAIL
            }
        }
    }

    /**
     * Pages hold 20 items, and the next page is requested when 5 items remain. At most 200 items
     * are held, so older pages are dropped past that. cachedIn keeps loaded pages for the life of
     * viewModelScope, so a new collector reuses them rather than restarting from page one.
     */
    val list: Flow<PagingData<PostBean>> = Pager(
        config = PagingConfig(
            pageSize = 20, // 设置每一页的大小
            prefetchDistance = 5,
            enablePlaceholders = false,
            initialLoadSize = 20,
            maxSize = 200 // 设置最大容量
        ),
        pagingSourceFactory = { PostedSource() }
    ).flow.cachedIn(viewModelScope)

}
