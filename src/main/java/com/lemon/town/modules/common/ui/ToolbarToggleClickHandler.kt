/*
 * Flips toolbar visibility and records when it was shown: the player position in milliseconds when
 * it becomes visible, or -1 when it is hidden.
 */
package com.lemon.town.modules.common.ui

import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.ExoPlayer

class ToolbarToggleClickHandler(
    private val isToolbarVisible: MutableState<Boolean>,
    private val showTimeBegin: MutableState<Long>,
    private val exoPlayer: ExoPlayer
) : () -> Unit {
    override fun invoke() {
        isToolbarVisible.value = !isToolbarVisible.value
        // A value of -1 tells updateVideoTimer that no auto-hide countdown is active.
        showTimeBegin.value =
            if (isToolbarVisible.value) exoPlayer.currentPosition else -1
    }
}
