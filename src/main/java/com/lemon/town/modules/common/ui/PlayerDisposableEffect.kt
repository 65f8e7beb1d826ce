/*
 * The result a Compose DisposableEffect returns; when the effect leaves composition it stops the
 * timer, unregisters the lifecycle observer, and then releases the player.
 */
package com.lemon.town.modules.common.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.android.exoplayer2.ExoPlayer

class PlayerDisposableEffect(
    private val timer: CustomTimer,
    private val lifecycle: Lifecycle,
    private val lifecycleObserver: LifecycleEventObserver,
    private val exoPlayer: ExoPlayer
) : DisposableEffectResult {
    override fun dispose() {
        timer.stop()
        lifecycle.removeObserver(lifecycleObserver)
        // A released ExoPlayer cannot play again, so a new instance is needed afterwards.
        exoPlayer.release()
    }
}
