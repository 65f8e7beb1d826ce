/*
 * Shows a crop dialog for a CropState. The image is fitted into the box, and the frame is drawn in
 * view pixels from state.region, which is held in image pixels. Drags are converted back into
 * image pixels and passed through dragFrame. That function clamps the frame to the image and a
 * minimum side, and keeps the style's first aspect when one is set. The cross, the check and a
 * dismiss finish the crop through state.done. The restore button, or a new state or aspect, resets
 * the frame with initialFrame.
 */
package com.lemon.vine.cropper.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.lemon.vine.R
import com.lemon.vine.cropper.CropState
import com.lemon.vine.cropper.CropperStyle
import com.lemon.vine.ui.VineColor
import kotlin.math.abs
import kotlin.math.min

/** Which part of the frame a drag holds. */
internal enum class Grip { Move, TopLeft, TopRight, BottomLeft, BottomRight }

/** Smallest side of the frame, in image pixels. */
private const val MIN_SIDE = 32f

/**
 * Moves [frame] by [delta], or moves the gripped corner by it, keeping the frame inside [bounds],
 * at least [MIN_SIDE] wide and tall, and at [aspect] (width/height) when one is set.
 */
internal fun dragFrame(frame: Rect, grip: Grip, delta: Offset, bounds: Rect, aspect: Float?): Rect {
    // The offset is clamped, not the frame, so a move keeps the frame's size. With frame.left 10
    // and bounds.left 0, a delta.x of -25 becomes -10.
    if (grip == Grip.Move) {
        val dx = delta.x.coerceIn(bounds.left - frame.left, bounds.right - frame.right)
        val dy = delta.y.coerceIn(bounds.top - frame.top, bounds.bottom - frame.bottom)
        return frame.translate(dx, dy)
    }
    var l = frame.left; var t = frame.top; var r = frame.right; var b = frame.bottom
    when (grip) {
        Grip.TopLeft -> { l += delta.x; t += delta.y }
        Grip.TopRight -> { r += delta.x; t += delta.y }
        Grip.BottomLeft -> { l += delta.x; b += delta.y }
        else -> { r += delta.x; b += delta.y }
    }
    // Each edge is clamped against the opposite edge's old position, so a corner stays in bounds
    // and at least MIN_SIDE from the far side. For a frame spanning 0..100, dragging the left edge
    // +90 gives l = 68.
    l = l.coerceIn(bounds.left, frame.right - MIN_SIDE); r = r.coerceIn(frame.left + MIN_SIDE, bounds.right)
    t = t.coerceIn(bounds.top, frame.bottom - MIN_SIDE); b = b.coerceIn(frame.top + MIN_SIDE, bounds.bottom)
    // Example: aspect 2 with the top-left grip, width 200 and 80 pixels above the bottom edge. h =
    // min(100, 80) = 80 and w = 160.
    if (aspect != null) {
        // The height follows the width, then both shrink together if that leaves the image.
        val h = min((r - l) / aspect, if (grip == Grip.TopLeft || grip == Grip.TopRight) b - bounds.top else bounds.bottom - t)
        val w = h * aspect
        // The sides opposite the grip stay fixed: left grips move l, right grips move r, and the
        // same holds for top and bottom.
        if (grip == Grip.TopLeft || grip == Grip.BottomLeft) l = r - w else r = l + w
        if (grip == Grip.TopLeft || grip == Grip.TopRight) t = b - h else b = t + h
    }
    return Rect(l, t, r, b)
}

/** The largest frame of [aspect] centred in [bounds], or all of it without one. */
private fun initialFrame(bounds: Rect, aspect: Float?): Rect {
    if (aspect == null) return bounds
    // Example: bounds 400x300 with aspect 2 give w = min(400, 600) = 400 and h = 200, centred at y
    // 50..250.
    val w = min(bounds.width, bounds.height * aspect)
    val h = w / aspect
    return Rect(Offset(bounds.center.x - w / 2, bounds.center.y - h / 2), Size(w, h))
}

/**
 * Shows the image of [state] with a crop frame: drag inside the frame to move it, drag a corner to
 * size it; the check keeps the framed part, the cross cancels.
 */
@Composable
fun ImageCropperDialog(state: CropState, style: CropperStyle = CropperStyle()) {
    // Any dismiss request cancels the crop, the same as the cross.
    Dialog(
        onDismissRequest = { state.done(false) },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // Only the first aspect is used; an empty list leaves aspect null, and the frame may take
        // any shape.
        val aspect = remember(style) { style.aspects.firstOrNull() }
        // Replaces the full-image region that CropState starts with, and runs again whenever the
        // state or the aspect changes.
        LaunchedEffect(state, aspect) { state.region = initialFrame(state.bounds, aspect) }
        Column(Modifier.fillMaxSize().background(VineColor.Opacity)) {
            BoxWithConstraints(Modifier.weight(1f).fillMaxWidth().padding(16.dp)) {
                val density = LocalDensity.current
                val boxW = with(density) { maxWidth.toPx() }
                val boxH = with(density) { maxHeight.toPx() }
                // The image is fitted into the box: scale is view pixels per image pixel.
                val scale = min(boxW / state.bounds.width, boxH / state.bounds.height)
                // Matches where Image's default Fit scaling puts the bitmap, so the frame lines up
                // with it. A 1000x500 image in a 500x500 box gives scale 0.5 and origin (0, 125).
                val origin = Offset((boxW - state.bounds.width * scale) / 2, (boxH - state.bounds.height * scale) / 2)
                val grab = with(density) { 24.dp.toPx() }
                Image(state.bitmap, null, Modifier.fillMaxSize())
                Canvas(
                    Modifier.fillMaxSize().pointerInput(state, scale, aspect) {
                        var grip = Grip.Move
                        detectDragGestures(
                            onDragStart = { p ->
                                val f = state.region
                                val x = origin.x + f.left * scale; val y = origin.y + f.top * scale
                                val x2 = origin.x + f.right * scale; val y2 = origin.y + f.bottom * scale
                                grip = when {
                                    // Corners are tested in this order, and each needs the touch
                                    // within grab of it on both axes. A drag that starts anywhere
                                    // else moves the frame.
                                    abs(p.x - x) < grab && abs(p.y - y) < grab -> Grip.TopLeft
                                    abs(p.x - x2) < grab && abs(p.y - y) < grab -> Grip.TopRight
                                    abs(p.x - x) < grab && abs(p.y - y2) < grab -> Grip.BottomLeft
                                    abs(p.x - x2) < grab && abs(p.y - y2) < grab -> Grip.BottomRight
                                    else -> Grip.Move
                                }
                            }
                        ) { change, drag ->
                            change.consume()
                            // Drag deltas arrive in view pixels; dividing by scale gives image
                            // pixels, the units of region and bounds.
                            state.region = dragFrame(state.region, grip, drag / scale, state.bounds, aspect)
                        }
                    }
                ) {
                    val f = state.region
                    val topLeft = origin + Offset(f.left * scale, f.top * scale)
                    // Uses the same scale-and-origin mapping as the corner hit test, so the dots
                    // mark exactly where grabs land.
                    drawRect(VineColor.White, topLeft, Size(f.width * scale, f.height * scale), style = Stroke(2.dp.toPx()))
                    listOf(topLeft, topLeft + Offset(f.width * scale, 0f), topLeft + Offset(0f, f.height * scale),
                        topLeft + Offset(f.width * scale, f.height * scale)).forEach {
                        drawCircle(VineColor.White, 6.dp.toPx(), it)
                    }
                }
            }
            Row(
                Modifier.fillMaxWidth().background(VineColor.Gray).padding(8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton({ state.done(false) }) { Icon(Icons.Filled.Close, null, tint = VineColor.White) }
                // Restores the starting frame without ending the crop.
                IconButton({ state.region = initialFrame(state.bounds, aspect) }) {
                    Icon(painterResource(R.drawable.restore), null, tint = VineColor.White)
                }
                IconButton({ state.done(true) }) { Icon(Icons.Filled.Check, null, tint = VineColor.White) }
            }
        }
    }
}
