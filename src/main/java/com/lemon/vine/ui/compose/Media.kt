/*
 * Compose pieces that show lists of VineImage. The banner and the full-screen viewer are
 * HorizontalPagers whose pages are turned by coroutines launched in the composition's scope. The
 * strip and the viewer report their current index through snapshotFlow collectors, started once
 * per list or pager state. The single image falls back to a drawable. The banner and the viewer
 * draw nothing for an empty list.
 */
package com.lemon.vine.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import androidx.compose.ui.platform.LocalContext
import androidx.activity.compose.BackHandler
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.IndicatorType
import com.lemon.vine.datas.VineImage
import com.lemon.vine.ui.VineColor
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A banner of images that turns to the next one every few seconds. A click reports the image to
 * [onClick] and its link to [web].
 */
@Composable
fun MediaCarousel(
    medias: List<VineImage>,
    width: Dp,
    ratio: Float,
    indicatorType: IndicatorType = IndicatorType.Default,
    onClick: (VineImage) -> Unit = {},
    web: (String) -> Unit = EmptyMediaUrlClick
) {
    // Returns before any state is remembered, so a pager with zero pages is never built.
    if (medias.isEmpty()) return
    val pagerState = rememberPagerState { medias.size }
    val scope = rememberCoroutineScope()
    val advance = remember(pagerState) { AdvanceMediaCarouselAction(scope, pagerState) }
    // Restarts when the page count changes; with one image the loop ends at once. Leaving the
    // composition cancels the timer.
    LaunchedEffect(pagerState, medias.size) {
        while (medias.size > 1) {
            // advance is remembered per pager state, so every tick turns the same pager in the
            // same scope.
            delay(4000)
            advance()
        }
    }
    // ratio is width over height: 360dp wide at ratio 2 gives 180dp.
    Box(Modifier.width(width).height(width / ratio)) {
        HorizontalPager(pagerState, Modifier.fillMaxSize(), key = HorizontalPagerIndexIdentity) { page ->
            val image = medias[page]
            // Remembered per image; a tap runs onClick first, then this action built from web and
            // the image.
            val click = remember(image) { MediaCarouselImageClickAction(web, image) }
            Image(
                remoteImage(image.image),
                image.name,
                Modifier.fillMaxSize().clickable { onClick(image); click() },
                contentScale = ContentScale.Crop
            )
        }
        // Number shows a one-based counter, for example 2/5 on the second page. Any other type
        // shows dots: centred for Banner, at the bottom end otherwise.
        when (indicatorType) {
            IndicatorType.Number -> Text(
                "${pagerState.currentPage + 1}/${medias.size}",
                Modifier.align(Alignment.BottomEnd).padding(VineApplication.fashion.padding),
                color = VineColor.White
            )
            else -> Row(
                Modifier.align(if (indicatorType == IndicatorType.Banner) Alignment.BottomCenter else Alignment.BottomEnd)
                    .padding(VineApplication.fashion.padding),
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // One dot per image, white for the current page; currentPage is read here, so the
                // dots redraw as pages change.
                medias.indices.forEach {
                    Box(
                        Modifier.size(6.dp).background(
                            if (it == pagerState.currentPage) VineColor.White else VineColor.Opacity, CircleShape
                        )
                    )
                }
            }
        }
    }
}

/**
 * A row of square images [height] tall, each run through [parse] before loading; reports the
 * first visible index to [onIndexChange] and a tapped index to [click].
 */
@Composable
fun SwiperWrapper(
    images: List<VineImage>,
    height: Dp? = null,
    onIndexChange: (Int) -> Unit = EmptySwiperIndexChange,
    click: (Int) -> Unit,
    parse: (String) -> String = { it }
) {
    val state = rememberLazyListState()
    // snapshotFlow emits the first index at once and then only when it changes, so onIndexChange
    // hears each new first visible index.
    LaunchedEffect(state) { snapshotFlow { state.firstVisibleItemIndex }.collect { onIndexChange(it) } }
    // The item content is rebuilt only when images, parse or click change.
    val item = remember(images, parse, click) { SwiperItemContent(images, parse, click) }
    // Without a height, the strip is twice fashion.board tall.
    LazyRow(Modifier.fillMaxWidth().height(height ?: VineApplication.fashion.board * 2), state) {
        // Keys join the index with the image URL, so repeated URLs still get distinct keys.
        items(
            images.size,
            key = SwiperItemKey({ index, image -> "$index:${(image as VineImage).image}" }, images),
            contentType = SwiperItemContentType(images)
        ) { index -> item(this, index) }
    }
}

/**
 * The images over the whole screen from [index], pinch to zoom; [onChange] hears the page shown,
 * [arrows] adds previous and next buttons, back or a tap calls [onDismiss].
 */
@Composable
fun ExpandImages(
    images: List<VineImage>,
    index: Int,
    onChange: (Int) -> Unit,
    arrows: Boolean = true,
    onDismiss: () -> Unit = EmptyExpandImagesAction
) {
    if (images.isEmpty()) return
    // The start index is clamped into the list, so index 7 with 3 images opens the last one.
    val pagerState = rememberPagerState(index.coerceIn(0, images.size - 1)) { images.size }
    val scope = rememberCoroutineScope()
    BackHandler(onBack = onDismiss)
    // The collector also reports the starting page, because snapshotFlow emits the current value
    // first.
    LaunchedEffect(pagerState) { snapshotFlow { pagerState.currentPage }.collect { onChange(it) } }
    Box(Modifier.fillMaxSize().background(VineColor.Opacity)) {
        HorizontalPager(pagerState, Modifier.fillMaxSize()) { page ->
            var scale by remember { mutableFloatStateOf(1f) }
            // Zoom is kept per page and held between 1x and 5x. Pan and rotation from the gesture
            // are ignored, and a tap on the image dismisses the viewer.
            Image(
                remoteImage(images[page].image),
                images[page].name,
                Modifier.fillMaxSize()
                    .pointerInput(Unit) { detectTransformGestures { _, _, zoom, _ -> scale = (scale * zoom).coerceIn(1f, 5f) } }
                    .graphicsLayer(scaleX = scale, scaleY = scale)
                    .clickable(onClick = onDismiss),
                contentScale = ContentScale.Fit
            )
        }
        // Arrows appear only with more than one image, and each one hides at its own end of the
        // list.
        if (arrows && images.size > 1) {
            if (pagerState.currentPage > 0) IconButton(
                { scope.launch { scrollToPreviousPage(pagerState) } },
                Modifier.align(Alignment.CenterStart),
                content = `ComposableSingletons$WidgetKt`.lambda_5
            )
            if (pagerState.currentPage < images.size - 1) IconButton(
                { scope.launch { scrollToNextPage(pagerState) } },
                Modifier.align(Alignment.CenterEnd),
                content = `ComposableSingletons$WidgetKt`.lambda_6
            )
        }
    }
}

/**
 * How a [LoomMember] image is scaled, and how tall it is.
 */
data class ImageScale(val contentScale: ContentScale, val height: Dp)

/**
 * A remote image scaled by [scale]; [defaultImg] shows while it loads, fails or is absent.
 */
@Composable
fun LoomMember(surface: String?, modifier: Modifier = Modifier, scale: ImageScale, defaultImg: Int) {
    /**
     * A null or blank surface loads defaultImg itself, which also shows while the image loads and
     * when loading fails.
     */
    Image(
        rememberAsyncImagePainter(
            ImageRequest.Builder(LocalContext.current).data(surface?.ifBlank { null } ?: defaultImg)
                .placeholder(defaultImg).error(defaultImg).build()
        ),
        null,
        modifier.height(scale.height),
        contentScale = scale.contentScale
    )
}
