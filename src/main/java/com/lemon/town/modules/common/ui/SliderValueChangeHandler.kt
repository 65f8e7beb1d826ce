/*
 * Runs while the slider moves: it stores each new value, in seconds, as the position and keeps the
 * player paused.
 */
package com.lemon.town.modules.common.ui

import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.ExoPlayer

internal class SliderValueChangeHandler(
    private val currentPosition: MutableState<Float>,
    private val exoPlayer: ExoPlayer
) : (Float) ->

Unit {
    override fun invoke(newValue: Float) {
        currentPosition.value = newValue
        exoPlayer.pause()
    }
}
