/*
 * Shows a video with ExoPlayer inside Compose, with a tap-toggled overlay (back bar, play/pause,
 * seek slider, time text, fullscreen button), a centred play button and a loading spinner.
 * VideoPlayer owns the player, a 50 ms progress timer and a state listener. The listener turns
 * playback states into isPlaying and starts or stops the timer, and the timer copies the position
 * into the slider and time text. The same MutableState objects are passed down to VideoController,
 * which changes them alongside the player. Fixed opens VideoActivity for fullscreen, Variable
 * rotates its own activity, and FullScreen forces landscape for wide video and hands its position
 * to onBack.
 */
package com.lemon.town.modules.common.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.res.Configuration
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.net.Uri
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material.icons.rounded.Fullscreen
import androidx.compose.material.icons.rounded.FullscreenExit
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.lemon.town.modules.common.entity.VideoForm
import com.lemon.town.ui.VideoActivity
import com.lemon.vine.ui.VineColor
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Kept at file level, so one position is shared by every VideoPlayer in the process and outlives
 * recomposition and activity recreation. The fullscreen button and the VideoActivity result write
 * it, and a new player of the Variable form seeks to it on first launch.
 */
internal var OrientationTimePoint = 0L

/**
 *  video player
 */
@Composable
fun VideoPlayer(
    movieUrl : String,
    form: VideoForm = VideoForm.Fixed,
    autoPlay : Boolean = false,
    beginTime: Long = 0L,
    ratio: Float = 1f,
    onBack: (Long) -> Unit = {}
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Used by changeBarsStatus to hide or show system bars, and used as the LaunchedEffect key, so
    // the start-up seek and play run once per controller instance.
    val controller = rememberSystemUiController()

    // 是否在播放
    val isPlaying = remember { mutableStateOf(autoPlay) }
    // 播放状态，6 为尚未回调时的初始值
    val isPlayerState = remember { mutableStateOf(6) }
    // 是否显示toolbar
    val isShowToolBar = remember { mutableStateOf(false) }
    // 当前播放进度，秒
    val currentTime = remember { mutableStateOf(0f) }
    // reallyTime is the elapsed text and targetTime the total duration text, shown as "elapsed /
    // total". Both read 00:00 until the timer and listener first update them.
    val reallyTime = remember { mutableStateOf("00:00") }
    val targetTime = remember { mutableStateOf("00:00") }
    // 视频开始时间点，毫秒
    val showTimeBegin = remember { mutableStateOf(beginTime) }

    // 视频播放器
    val exoPlayer = remember {
        // Created once and kept across recomposition; its media item is attached later in the
        // AndroidView factory, and it is released in the DisposableEffect's onDispose.
        ExoPlayer.Builder(context).build().apply { prepare() }
    }
    // 时间定时器
    val timer = remember {
        // Each tick goes to the main dispatcher before it reads the player and writes state.
        // Nothing updates while isPlaying is false, so a paused slider stays where the user left
        // it. Example: a position of 83,400 ms gives currentTime 83.4 and reallyTime "01:23".
        CustomTimer(period = 50L) {
            // 刷新进度条
            launchInMain {
                if (isPlaying.value) {
                    currentTime.value = exoPlayer.currentPosition / 1000f
                    reallyTime.value = transformMillsToFormattedTime(exoPlayer.currentPosition)
                }
            }
        }
    }
    // 视频播放监听
    val eventListener = remember {
        // 播放监听器
        PlayerEventListener { playWhenReady, playbackState ->
            when (playbackState) {
                // Clearing isPlaying here also drops the keep-screen-on flag below. Once
                // isPlayerState is no longer 6, it lets the centred play button appear.
                Player.STATE_BUFFERING -> {
                    isPlaying.value = false
                    timer.stop()
                }
                Player.STATE_READY -> {
                    // Restarts the progress timer and marks playback as playing only when the
                    // player is set to play (the listener's own flag is always true).
                    if (exoPlayer.playWhenReady) {
                        isPlaying.value = true
                        timer.start()
                    }
                }
                // With isPlaying false and isPlayerState at STATE_ENDED, the controller's
                // play/pause button takes its restart branch, seeking to 0 before playing.
                Player.STATE_ENDED -> {
                    isPlaying.value = false
                    timer.stop()
                }
                else -> {}
            }
            // Written after the when for every callback, so the spinner, which needs the initial
            // 6, fades out at the first callback of any kind.
            isPlayerState.value = playbackState
            // An unknown duration is negative, so it is clamped to 0 and reads 00:00. It is
            // recomputed on every state change and fills in once the player knows the length.
            targetTime.value = transformMillsToFormattedTime(if (exoPlayer.duration >= 0) exoPlayer.duration else 0)
        }
    }

    //  屏幕常亮
    if (isPlaying.value) {
        // Runs on every recomposition rather than in an effect, so the window flag follows
        // isPlaying. When no Activity is found in the context chain, nothing happens.
        context.findActivity()?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
    else {
        context.findActivity()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    // 处理屏幕方向改变，播放器放大
    if (form == VideoForm.Variable) {
        // Back is intercepted only in landscape, where it rotates to portrait instead of leaving
        // the screen; in portrait the press passes on to the next handler.
        BackHandler(enabled = configuration.orientation == ORIENTATION_LANDSCAPE) {
            if (configuration.orientation == ORIENTATION_LANDSCAPE) {
                context.findActivity()?.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }
    else if (form == VideoForm.FullScreen && ratio > 1){
        // Only video wider than tall is forced to landscape with bars hidden. Example: a ratio of
        // 1.78 for 1920x1080 rotates, while a ratio of 0.56 stays as it is.
        context.findActivity()?.requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
        controller.changeBarsStatus(false)
    }

    // 注册生命周期监听
    DisposableEffect(lifecycle){
        val lifecycleObserver = getLifecycleEventObserver(
            {},
            {},
            {}
        )
        // Attached once per lifecycle owner, because the effect is keyed on lifecycle, and
        // detached only by releasing the player.
        exoPlayer.addListener(eventListener)
        lifecycle.addObserver(lifecycleObserver)
        // Stops the timer and clears keep-screen-on before releasing the player, so neither the
        // ticks nor the flag outlive it; the player cannot be used after this.
        onDispose {
            timer.stop()
            context.findActivity()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            lifecycle.removeObserver(lifecycleObserver)
            exoPlayer.release()
        }
    }

    LaunchedEffect(controller) {
        // The Variable form starts from OrientationTimePoint, so a player recreated after rotation
        // resumes where the fullscreen button paused it; the others start from beginTime.
        showTimeBegin.value = if (form == VideoForm.Variable) OrientationTimePoint else beginTime
        // Seeks before any play call below, so playback never starts from 0 first and then jumps.
        exoPlayer.seekTo(showTimeBegin.value)
        if (form == VideoForm.Variable) {
            // Re-applies bar visibility to match the orientation the activity is now in: hidden in
            // landscape, shown in portrait.
            if (configuration.orientation == ORIENTATION_LANDSCAPE) controller.changeBarsStatus(false)
            else controller.changeBarsStatus(true)
        }

        // FullScreen always starts playing. The others play only for autoPlay or a non-zero start.
        // Example: Fixed with beginTime 0 and autoPlay false waits for the centred button, while
        // beginTime 5000 plays from 5 s.
        if (form == VideoForm.FullScreen) {
            exoPlayer.play()
            isPlaying.value = true
        }

        else if (autoPlay || showTimeBegin.value > 0) {
            exoPlayer.play()
            isPlaying.value = true
        }
    }

    AndroidView(
        modifier = Modifier
            .fillMaxSize()
            .composed {
                // Wrapped in composed so the remembered interaction source lives inside the
                // modifier. A null indication gives no ripple. Each tap flips the overlay and
                // records the current position into showTimeBegin.
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        isShowToolBar.value = !isShowToolBar.value
                        showTimeBegin.value = exoPlayer.currentPosition
                    }
                )
            },
        factory = {
            StyledPlayerView(it).apply {
                player = exoPlayer
                // Hides ExoPlayer's built-in controls, because the Compose overlay below takes
                // their place.
                useController = false
                // The factory runs when the view is created, so the URL is read and the media item
                // set at that point, after prepare() in the remember block.
                exoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(movieUrl)))
            }
        }
    )

    // 加载图标
    AnimatedVisibility(
        visible = isPlayerState.value == 6,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        CircularProgressIndicator()
    }

    AnimatedVisibility(
        visible = isShowToolBar.value,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier
                .fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                // The Column uses SpaceBetween, so a 1 dp spacer keeps the controller at the
                // bottom when there is no back bar. Variable's back rotates to portrait, and
                // FullScreen's back reports the current position to onBack.
                if ((form == VideoForm.Variable && configuration.orientation == ORIENTATION_PORTRAIT) || form == VideoForm.Fixed) {
                    Spacer(modifier = Modifier.height(1.dp))
                }
                else if (form == VideoForm.Variable) {
                    VideoBack {
                        context.findActivity()?.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
                    }
                }
                else if (form == VideoForm.FullScreen) {
                    VideoBack {
                        onBack.invoke(exoPlayer.currentPosition)
                    }
                }

                VideoController(
                    movieUrl, form, exoPlayer, context, controller,
                    isPlaying, currentTime, reallyTime, targetTime, showTimeBegin,
                    isPlayerState, configuration, onBack
                )
            }
        }
    }

    // 居中播放按钮
    AnimatedVisibility(
        visible = !isPlaying.value && isPlayerState.value != 6,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // Visible when paused after the first state callback. The tap sets isPlaying at once
        // instead of waiting for STATE_READY from the listener.
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center) {
            Box(modifier = Modifier.background(VineColor.Mask)) {
                IconButton(
                    onClick = {
                        exoPlayer.play()
                        isPlaying.value = true
                    }
                ) {
                    Icon(
                        modifier = Modifier.scale(2f),
                        imageVector = Icons.Rounded.PlayArrow,
                        contentDescription = null,
                        tint = Color.White
                    )
                }
            }
        }
    }
}

@Composable
private fun VideoBack(
    onBack : () -> Unit
) {
    // The gradient from black to transparent keeps the white arrow readable over bright video.
    Row(modifier = Modifier
        .height(45.dp)
        .fillMaxSize()
        .background(brush = Brush.verticalGradient(listOf(Color.Black, Color.Transparent))),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {

        IconButton(onClick = onBack) {
            Icon(
                imageVector = Icons.Default.ArrowBackIosNew,
                contentDescription = null,
                tint = Color.White
            )
        }
    }
}

@Composable
private fun VideoController (
    movieUrl : String,
    form: VideoForm,
    exoPlayer: ExoPlayer,
    context: Context,
    controller: SystemUiController,
    isPlaying: MutableState<Boolean>,
    currentTime: MutableState<Float>,
    reallyTime: MutableState<String>,
    targetTime: MutableState<String>,
    showTimeBegin: MutableState<Long>,
    isPlayerState: MutableState<Int>,
    configuration: Configuration,
    onBack: (Long) -> Unit,
) {
    // Zero alpha in every state removes the slider's ripple while keeping the default Slider.
    val sliderRipple = remember { object : RippleTheme {
        @Composable
        override fun defaultColor(): Color = Color.Unspecified
        @Composable
        override fun rippleAlpha(): RippleAlpha = RippleAlpha(0f, 0f, 0f, 0f)
    } }

    // VideoActivity reports its position under the "pos" extra, which is read as text and parsed
    // to a Long. A missing or blank value leaves playback as it was. Otherwise the position goes
    // into OrientationTimePoint and showTimeBegin, and playback resumes there.
    val videoResultLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        it.data?.let {
            val se = it.extras?.get("pos")?.toString()
            if (!se.isNullOrBlank()) {
                OrientationTimePoint = se.toLong()
                showTimeBegin.value = OrientationTimePoint
                exoPlayer.seekTo(showTimeBegin.value)
                exoPlayer.play()
                isPlaying.value = true
            }
        }
    }

    // hPadding sets the row's outer padding and spacer widths, and hRound sets the corner radius
    // and the time text's start padding, both in dp.
    val hPadding = 8f
    val hRound = 16f
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(45.dp)
            .padding(horizontal = hPadding.dp)
            .background(color = VineColor.Mask, shape = RoundedCornerShape(hRound.dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Checked in order: a playing player pauses, a paused one that has not ended plays, and an
        // ended one restarts from 0. isPlaying is flipped afterwards in every case, so the icon
        // changes before the listener reports.
        IconButton(onClick = {
            when {
                isPlaying.value -> {
                    exoPlayer.pause()
                }
                !isPlaying.value && isPlayerState.value != Player.STATE_ENDED -> {
                    exoPlayer.play()
                }
                else -> {
                    exoPlayer.seekTo(0)
                    exoPlayer.play()
                }
            }
            isPlaying.value = !isPlaying.value
        }) {
            Icon(imageVector = if (isPlaying.value) Icons.Rounded.Pause else Icons.Rounded.PlayArrow,
                contentDescription = null,
                tint = Color.White)
        }

        Spacer(modifier = Modifier.width(hPadding.dp))

        Box(modifier = Modifier.weight(1f)) {
            CompositionLocalProvider(LocalRippleTheme provides sliderRipple) {
                // The value is clamped at 0, and the range is the duration in seconds. Example:
                // 95,000 ms gives 0f..95f, and dragging to 42.5 seeks to 42,500 ms. Seeks happen
                // on every drag step and once more when the drag ends.
                Slider(
                    value = if (currentTime.value < 0f) 0f else currentTime.value,
                    onValueChange = {
                        currentTime.value = it
                        exoPlayer.seekTo((it * 1000).toLong())
                    },
                    valueRange = 0f..(if(exoPlayer.duration < 0) 0f else exoPlayer.duration / 1000f),
                    onValueChangeFinished = {
                        exoPlayer.seekTo((currentTime.value * 1000).toLong())
                    }
                )
            }
        }

        Spacer(modifier = Modifier.width(hPadding.dp))

        Text(
            modifier = Modifier.padding(start = hRound.dp),
            text = "${reallyTime.value} / ${targetTime.value}"
            , color = Color.White
        )

        Spacer(modifier = Modifier.width(hPadding.dp))

        // Pauses and stores the position first, so every branch below carries the same time.
        IconButton(onClick = {
            exoPlayer.pause()
            OrientationTimePoint = exoPlayer.currentPosition

            when (form) {
                VideoForm.Variable -> {
                    // Toggles between portrait with bars shown and landscape with bars hidden, the
                    // same pairs the back handler and LaunchedEffect use.
                    if (configuration.orientation == ORIENTATION_PORTRAIT) {
                        context.findActivity()?.requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
                        controller.changeBarsStatus(false)
                    }
                    else {
                        context.findActivity()?.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
                        controller.changeBarsStatus(true)
                    }
                }
                VideoForm.Fixed -> {
                    // The width-to-height ratio goes with the URL and position to
                    // VideoActivity.newIntent. Example: 1280x720 gives 1.78.
                    val r = exoPlayer.videoSize.width.toFloat() / exoPlayer.videoSize.height
                    val intent = VideoActivity.newIntent(context, movieUrl, OrientationTimePoint, r)
                    videoResultLauncher.launch(intent)
                }
                VideoForm.FullScreen -> {
                    // FullScreen hands the paused position back through onBack rather than
                    // rotating.
                    onBack.invoke(OrientationTimePoint)
                }
            }
        }) {
            // Shows the enter-fullscreen icon for Fixed and for Variable in portrait, and the exit
            // icon in every other case.
            Icon(imageVector =
            if (form == VideoForm.Fixed) Icons.Rounded.Fullscreen
            else if (form == VideoForm.FullScreen) Icons.Rounded.FullscreenExit
            else if (form == VideoForm.Variable && configuration.orientation == ORIENTATION_PORTRAIT) Icons.Rounded.Fullscreen
            else Icons.Rounded.FullscreenExit,
                contentDescription = null,
                tint = Color.White)
        }

        Spacer(modifier = Modifier.width(hPadding.dp))
    }
}

/**
 * Only ON_RESUME, ON_PAUSE and ON_DESTROY reach a callback; the other listed events are ignored.
 */
private fun getLifecycleEventObserver(
    onResume : () -> Unit,
    onPause : () -> Unit,
    onDispose : () -> Unit
) = LifecycleEventObserver { _, event ->
    when (event) {
        Lifecycle.Event.ON_CREATE -> {}
        Lifecycle.Event.ON_START -> {}
        Lifecycle.Event.ON_RESUME -> onResume.invoke()
        Lifecycle.Event.ON_PAUSE -> onPause.invoke()
        Lifecycle.Event.ON_STOP -> {}
        Lifecycle.Event.ON_DESTROY -> onDispose.invoke()
        Lifecycle.Event.ON_ANY -> {}
        else -> throw IllegalStateException()
    }
}

/**
 * Runs on the main dispatcher and sets the status, navigation and all system bars to the same
 * visibility: true shows them, false hides them.
 */
private fun SystemUiController.changeBarsStatus(status: Boolean) {
    launchInMain {
        isStatusBarVisible = status
        isNavigationBarVisible = status
        isSystemBarsVisible = status
    }
}

/**
 * Unwraps ContextWrapper layers recursively until an Activity is found, and returns null when the
 * chain ends without one.
 */
fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

/**
 * Each call makes a fresh scope on Dispatchers.Main with no parent job, so the returned Job is the
 * only handle to the launched work.
 */
private fun launchInMain(block: suspend CoroutineScope.() -> Unit) =
    CoroutineScope(Dispatchers.Main).launch(block = block)

internal fun transformMillsToFormattedTime(mills : Long) : String {
    // Rounds to the nearest second, so 59,600 ms becomes 60 s and prints "01:00".
    var second = ((mills / 1000.0f).roundToInt())
    var minute = second / 60
    val hour = minute / 60

    val hourString = if (hour >= 1) "${ (hour).toString().padStart(2, '0') }:"
    else ""
    // Minutes wrap at 60 while seconds subtract the whole minutes. Example: 3,725,600 ms gives
    // 3726 s, minute 62 and hour 1, and prints "01:02:06".
    val minuteString = (minute % 60).toString().padStart(2, '0')
    second -= minute * 60
    val secondString = (second).toString().padStart(2, '0')
    return "$hourString$minuteString:$secondString"
}
