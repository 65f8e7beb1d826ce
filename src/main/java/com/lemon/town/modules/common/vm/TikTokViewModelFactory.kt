/*
 * Builds TikTokViewModel for ViewModelProvider, handing over the starting video ID and page size
 * its constructor needs. Any other requested class is rejected with IllegalArgumentException.
 */
package com.lemon.town.modules.common.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TikTokViewModelFactory(
    private val videoID: Long,
    val size: Int
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(TikTokViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return TikTokViewModel(videoID,size) as T
        }
        throw IllegalArgumentException("Unknown VideoViewModel class")
    }
}
