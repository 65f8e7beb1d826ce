/*
 * Holds the selected bottom tab and whether the privacy prompt should show. privacy stays false
 * until initPrivacy reads the stored stamp, and agreePrivacy persists the answer and hides the
 * prompt at once.
 */
package com.lemon.town.modules.home.vm

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lemon.town.app.BottomTab
import com.lemon.town.provider.room.RoomProvider

class FrameViewModel : ViewModel() {
    private val _position = MutableLiveData<BottomTab>(BottomTab.HOME)
    val position: LiveData<BottomTab> = _position

    fun onPositionChanged(position: BottomTab) {
        // This assigns value directly, so it must be called on the main thread.
        _position.value = position
    }

    var privacy by mutableStateOf(false)

    fun initPrivacy() {
        // The prompt shows only when the stamp stored for "privacy" is 0.
        privacy = RoomProvider.actionStamp("privacy") == 0L
    }

    fun agreePrivacy() {
        RoomProvider.writeContent("privacy", "agree")
        privacy = false
    }
}
