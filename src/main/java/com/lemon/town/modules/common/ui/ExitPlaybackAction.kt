/*
 * Back action that pauses playback, stores the current position in OrientationTimePoint, and
 * passes that same position to onBack.
 */
package com.lemon.town.modules.common.ui

import com.google.android.exoplayer2.ExoPlayer

internal class ExitPlaybackAction(
    private val exoPlayer: ExoPlayer,
    private val onBack: (Long) -> Unit
) : () -> Unit {
    override fun invoke() {
        exoPlayer.pause()
        OrientationTimePoint = exoPlayer.currentPosition
        onBack(OrientationTimePoint)
    }
}
