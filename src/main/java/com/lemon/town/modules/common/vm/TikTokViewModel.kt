/*
 * Keeps a paged list of videos: building it fetches the first page from the repository starting at
 * the given video ID, and getMoreVideos appends pages that start just below the bottom ID passed
 * in. Because videos is Compose state, each reassignment triggers recomposition, while mHaveMore
 * and mLoadedID decide whether another page request is sent.
 */
package com.lemon.town.modules.common.vm

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.lemon.town.modules.common.entity.VideoBean
import com.lemon.town.provider.TownRepository
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.ProcessState
import kotlinx.coroutines.launch

class TikTokViewModel(
    videoID: Long, pageSize: Int
) : VineViewModel() {

    var mPageSize = 1
    /**
     * Holds the bottom IDs already requested. An ID is added before its request returns, so
     * repeated calls for the same bottom item start only one fetch.
     */
    private val mLoadedID = mutableListOf<Long>()
    var mHaveMore = true
    var videos by mutableStateOf<List<VideoBean>>(emptyList())
    private var mVideoID: Long

    init {
        mVideoID = videoID
        mPageSize = pageSize
        setProcess(ProcessState.LOADING)
        videos = emptyList()
        // Runs after mVideoID and mPageSize are set, since getVideos2 reads both.
        getVideos2()

    }

    private fun getVideos2() {
        viewModelScope.launch {
            val list = TownRepository.getVideoList(mVideoID, mPageSize)
            if (!list.isNullOrEmpty()) {
                videos = list
                // A full page means more may exist. With mPageSize 10, 10 results give true and 7
                // give false, and a page size of 1 or less always stops paging.
                mHaveMore = !(mPageSize <= 1 || list.size != mPageSize)
                setProcess(ProcessState.SUCCESS)
            } else {
                setProcess(ProcessState.EMPTY)
                mHaveMore = false
            }
        }
    }

    fun getMoreVideos(bottomID: Long) {
        if (!mLoadedID.contains(bottomID) && mHaveMore) {
            mLoadedID.add(bottomID)
            viewModelScope.launch {
                // Requests the page that starts one below bottomID.
                val list = TownRepository.getVideoList(bottomID - 1, mPageSize)
                if (list != null) {
                    // An empty page also lands here: 0 results against mPageSize 10 stops paging
                    // and appends nothing.
                    mHaveMore = list.size == mPageSize
                    // Copies and reassigns the list so the state setter fires and the UI
                    // recomposes.
                    videos = videos.toMutableList().apply {
                        addAll(list)
                    }
                } else mHaveMore = false
            }
        }
    }


}
