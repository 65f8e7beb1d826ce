/*
 * Starts the player and sets isPlaying to true, so Compose code that reads that state sees
 * playback as running.
 */
package com.lemon.town.modules.common.ui

import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.ExoPlayer

internal class PlayResumeAction(
    private val exoPlayer: ExoPlayer,
    private val isPlaying: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        exoPlayer.play()
        isPlaying.value = true
    }
}
