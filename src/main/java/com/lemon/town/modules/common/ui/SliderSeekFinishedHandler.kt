/*
 * Runs when slider dragging ends: it seeks to the slider value and resumes playback, undoing the
 * pause that SliderValueChangeHandler applied.
 */
package com.lemon.town.modules.common.ui

import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.ExoPlayer

internal class SliderSeekFinishedHandler(
    private val exoPlayer: ExoPlayer,
    private val currentPosition: MutableState<Float>
) : () -> Unit {
    override fun invoke() {
        // The slider holds seconds, so 12.5f becomes 12500 ms; any fraction of a millisecond is
        // dropped.
        exoPlayer.seekTo((currentPosition.value * 1000).toLong())
        exoPlayer.play()
    }
}
