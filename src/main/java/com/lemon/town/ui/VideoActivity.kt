/*
 * Plays one video full screen for a caller that launches it with newIntent, passing the url, a
 * start position and a ratio as extras. When the player calls back, the activity returns the
 * position it gives as a result extra named pos and then closes, so the caller can resume from
 * that point.
 */
package com.lemon.town.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.lemon.town.modules.common.entity.VideoForm
import com.lemon.town.modules.common.ui.VideoPlayer
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.ui.theme.LemonTownTheme
import com.lemon.vine.datas.ThemeType

/**
 * Video activity
 */
class VideoActivity : ComponentActivity() {
    private val url: String by lazy { intent?.getStringExtra(MOVIE) ?: "" }
    private val begin: Long by lazy { intent?.getLongExtra(BEGIN, 0L) ?: 0L }
    /**
     * A missing ratio falls back to 1, a missing begin to 0 and a missing url to an empty string.
     */
    private val ratio: Float by lazy { intent?.getFloatExtra(RATIO, 1F) ?: 1F }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The player fills the screen in its FullScreen form and starts at once; its back and
        // exit-fullscreen buttons hand the current position to onBack.
        setContent {
            LemonTownTheme(RoomProvider.getApp()?.theme ?: ThemeType.Standard) {
                Box(Modifier.fillMaxSize().background(Color.Black)) {
                    VideoPlayer(url, VideoForm.FullScreen, true, begin, ratio) { onBack(it) }
                }
            }
        }
    }

    private fun onBack(position: Long) {
        // RESULT_OK is set on every exit through onBack, so the caller can always read pos when it
        // gets that result.
        setResult(RESULT_OK, Intent().putExtra("pos", position))
        finish()
    }

    companion object {
        const val BEGIN = "begin"
        const val RATIO = "ratio"
        const val MOVIE = "url"
        fun newIntent(
            context: Context,
            url: String,
            begin: Long,
            ratio: Float
        ): Intent = Intent(context, VideoActivity::class.java)
            .putExtra(BEGIN, begin)
            .putExtra(MOVIE, url)
            .putExtra(RATIO, ratio)
    }

}
