/*
 * Passes ExoPlayer playback state changes to onPSChanged, always with true first; by default
 * nothing happens.
 */
package com.lemon.town.modules.common.ui

import com.google.android.exoplayer2.Player

class PlayerEventListener(

    val onPSChanged: (Boolean, Int) -> Unit = {_, _ -> }

): Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        onPSChanged(true, playbackState)
    }
}
