/*
 * Plays a list of videos in a vertical pager, reusing one ExoPlayer for every page. TikTokPlayer
 * creates and configures the player, draws a single StyledPlayerView behind the pager, and loads
 * the video of the page the pager is currently on. ControllerScreen sits over that page: a tap
 * toggles pause and play, and the back and original-link buttons appear only while paused. The
 * keep-screen-on flag follows the paused state, and both the player and the flag are released when
 * TikTokPlayer leaves composition.
 */
package com.lemon.town.modules.common.ui

import android.net.Uri
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.lemon.town.R
import com.lemon.town.modules.common.entity.VideoBean
import com.lemon.town.ui.compose.townPainter
import com.lemon.town.utils.launchSocialActivity
import com.lemon.vine.datas.ButtonLayout
import com.lemon.vine.ui.compose.WineButton
import com.lemon.vine.util.toast

/**
 * 上下滑动无缝播放
 */
@Composable
fun TikTokPlayer(back: () -> Unit, movies: List<VideoBean>, more: (Long) -> Unit = {}) {
    // The page count is read from movies.size, so an empty list gives zero pages and the pager
    // content never runs.
    val state = rememberPagerState(0) { movies.size }
    // ExoPlayer
    val context = LocalContext.current
    // remember keeps one player across recompositions; prepare runs before any media item is set,
    // and each page later only swaps the item.
    val player = remember {
        ExoPlayer.Builder(context).build().apply {
            prepare()
        }
    }
    // These setters run on every recomposition; REPEAT_MODE_ONE loops the current video until the
    // page changes.
    player.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
    player.repeatMode = Player.REPEAT_MODE_ONE
    player.playWhenReady = true
    // 播放画面
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.onBackground)
            .clickable(enabled = false) {
            }
    ) {
        // The factory runs once, so every page shows this same view, which sits under the pager.
        AndroidView(factory = {
            StyledPlayerView(it).apply {
                this.hideController()
                this.useController = false
                this.player = player
                this.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
                this.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        })
    }
    // 结束释放播放器
    DisposableEffect(Unit) {
        // Clears the flag here because ControllerScreen adds it while playing and would otherwise
        // leave it set.
        onDispose {
            player.release()
            context.findActivity()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
    // 播放下个视频
    VerticalPager(
        state = state,
    ) { currentIndex ->
        val item = movies[state.currentPage]
        // Reads state.currentPage rather than currentIndex, so item is always the current page's
        // video; with five movies, reaching page 4 calls more with that item's id during
        // composition.
        if (state.currentPage == movies.size - 1) {
            more(item.id)
        }
        // Only the composed page whose index matches the current page loads media and draws
        // controls; neighbouring pages stay empty.
        if (state.currentPage == currentIndex) {
            player.setMediaItem(MediaItem.fromUri(Uri.parse(item.video)))
            player.play()
            // 操作控制器
            ControllerScreen(back, player, item.original)
        }
    }
}

/**
 * 控制器
 */
@Composable
private fun ControllerScreen(back: () -> Unit, player: ExoPlayer, original: String?) {
    val context = LocalContext.current
    // true means the user paused with a tap; it starts false because the player starts with
    // playWhenReady set.
    val playerState = remember {
        mutableStateOf(false)
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .composed {
                // composed gives remember a composition to live in; the null indication removes
                // the ripple from the tap.
                val interactionSource = remember { MutableInteractionSource() }
                this.clickable(interactionSource, null) {
                    if (player.isPlaying) {
                        player.pause()
                        playerState.value = true
                    } else {
                        player.play()
                        playerState.value = false
                    }
                }
            }
    ) {
        // The back and link buttons exist only while paused.
        if (playerState.value) {
            Box(
                modifier = Modifier.align(Alignment.TopStart)
            ) {
                WineButton(
                    text = "",
                    icon = townPainter(1, 2),
                    layout = ButtonLayout.Circle,
                    onClick = back,
                )
            }
            Box(
                modifier = Modifier.align(Alignment.BottomEnd)
            ) {
                WineButton(text = "", icon = townPainter(2, 12), layout = ButtonLayout.Circle) {
                    // A null or blank original shows the same failure toast; only a non-blank
                    // value is passed to launchSocialActivity.
                    original?.let {
                        if (it.isNotBlank()) {
                            launchSocialActivity(context, original)
                        } else {
                            toast(context.getString(R.string.tip_operate_fail))
                        }
                    } ?: toast(context.getString(R.string.tip_operate_fail))
                }
            }
        }
    }
    // Runs on every recomposition, so the flag is set while playing and cleared while paused.
    if (playerState.value) {
        // 关闭保持屏幕长亮
        context.findActivity()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    } else {
        // 保持屏幕长亮
        context.findActivity()?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
