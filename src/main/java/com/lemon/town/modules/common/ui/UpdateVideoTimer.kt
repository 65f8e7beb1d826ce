/*
 * Performs one refresh of the playback UI: while isPlaying is true, it copies the player position
 * into the slider value and the formatted time text, and it hides the toolbar once it has been
 * shown for 3 s.
 */
package com.lemon.town.modules.common.ui

import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.ExoPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun updateVideoTimer(
    isPlaying: MutableState<Boolean>,
    currentPosition: MutableState<Float>,
    exoPlayer: ExoPlayer,
    currentPositionFormatted: MutableState<String>,
    showTimeBegin: MutableState<Long>,
    isToolbarVisible: MutableState<Boolean>
) {
    // Switches to the main dispatcher, so the player and Compose state are accessed on the main
    // thread whatever dispatcher the caller uses.
    withContext(Dispatchers.Main) {
        if (isPlaying.value) {
            // Converts milliseconds to slider seconds; for example, 4500 ms becomes 4.5f.
            currentPosition.value = exoPlayer.currentPosition / 1000f
            currentPositionFormatted.value =
                transformMillsToFormattedTime(exoPlayer.currentPosition)
            // Hide the toolbar once it has been shown for more than 3 seconds of playback
            if (showTimeBegin.value >= 0 && exoPlayer.currentPosition - showTimeBegin.value > 3000) {
                // For example, a toolbar shown at 10000 ms hides once the position passes 13000
                // ms; the -1 then stops further checks.
                showTimeBegin.value = -1
                isToolbarVisible.value = false
            }
        }
    }
}
