package com.lemon.town.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

/**
 * Video activity
 */
class VideoActivity : ComponentActivity() {
    /**
     * Missing extras fall back to an empty url, a begin of 0 and a ratio of 1.
     */
    private val url: String by lazy { intent?.getStringExtra(MOVIE) ?: "" }
    private val begin: Long by lazy { intent?.getLongExtra(BEGIN, 0L) ?: 0L }
    private val ratio: Float by lazy { intent?.getFloatExtra(RATIO, 1F) ?: 1F }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { }
    }

    /**
     * The position goes back to the caller under "pos", and the result is set before finish().
     */
    private fun onBack(position: Long) {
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
