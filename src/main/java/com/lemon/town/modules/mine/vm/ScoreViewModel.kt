/*
 * Exposes a paged stream of score records from ScoreSource, cached in viewModelScope, plus an
 * option map read from RoomProvider under "score_nature" when the model is created.
 */
package com.lemon.town.modules.mine.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.lemon.town.modules.mine.entity.ScoreBean
import com.lemon.town.modules.mine.source.ScoreSource
import com.lemon.town.provider.room.RoomProvider
import com.lemon.vine.base.VineViewModel
import kotlinx.coroutines.flow.Flow

class ScoreViewModel : VineViewModel() {

    private val _bee: MutableLiveData<ScoreBean> = MutableLiveData()
    val bee: LiveData<ScoreBean> get() = _bee

    /**
     * Read once at construction, so later changes to the stored options are not reflected until a
     * new ViewModel is made.
     */
    val mapScore =RoomProvider.getOptionMap("score_nature")

    /**
     * Same settings as the posts list: 20 per page, prefetch at 5 remaining, at most 200 items
     * held.
     */
    val list: Flow<PagingData<ScoreBean>> = Pager(
        config = PagingConfig(
            pageSize = 20, // 设置每一页的大小
            prefetchDistance = 5,
            enablePlaceholders = false,
            initialLoadSize = 20,
            maxSize = 200 // 设置最大容量
        ),
        pagingSourceFactory = { ScoreSource() }
    ).flow.cachedIn(viewModelScope)

}
