package com.lemon.vine.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

/**
 * What a crop ends with: the cropped image, the user's cancel, or a [CropError].
 */
sealed interface CropResult {
    data class Success(val bitmap: ImageBitmap) : CropResult
    data object Cancelled : CropResult
}

enum class CropError : CropResult {
    /** The picked image could not be read. */
    LoadingError,
    /** The frame did not give an image. */
    SavingError
}

/**
 * Looks of the crop dialog; [aspects] are the width/height ratios the frame may be held to
 * (empty: any shape).
 */
data class CropperStyle(val aspects: List<Float> = emptyList())

/**
 * One image being cropped: [region] is the crop frame in the image's pixels. [done] ends it.
 */
class CropState internal constructor(val bitmap: ImageBitmap) {
    val bounds = Rect(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
    var region: Rect by mutableStateOf(bounds)
    internal val result = CompletableDeferred<Boolean>()

    /** Ends the crop: true keeps the frame's part of the image, false cancels. */
    fun done(accept: Boolean) {
        result.complete(accept)
    }
}

/**
 * Holds the crop in progress; a dialog shows it while [cropState] is not null.
 */
class ImageCropper {
    var cropState: CropState? by mutableStateOf(null)
        internal set
}

/** Longest side an image is decoded at, so a photo does not fill the memory. */
private const val MAX_SIDE = 2048

private fun decode(uri: Uri, context: Context): Bitmap? {
    val resolver = context.contentResolver
    val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, size) }
    var sample = 1
    while (maxOf(size.outWidth, size.outHeight) / sample > MAX_SIDE) sample *= 2
    val options = BitmapFactory.Options().apply { inSampleSize = sample }
    return resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
}

/**
 * Shows the image at [uri] for cropping and suspends until the user confirms or cancels.
 */
suspend fun ImageCropper.crop(uri: Uri, context: Context): CropResult {
    val bitmap = withContext(Dispatchers.IO) { runCatching { decode(uri, context) }.getOrNull() }
        ?: return CropError.LoadingError
    val state = CropState(bitmap.asImageBitmap())
    cropState = state
    try {
        if (!state.result.await()) return CropResult.Cancelled
        val r = state.region
        val x = r.left.roundToInt().coerceIn(0, bitmap.width - 1)
        val y = r.top.roundToInt().coerceIn(0, bitmap.height - 1)
        val w = r.width.roundToInt().coerceIn(1, bitmap.width - x)
        val h = r.height.roundToInt().coerceIn(1, bitmap.height - y)
        return withContext(Dispatchers.Default) {
            runCatching { Bitmap.createBitmap(state.bitmap.asAndroidBitmap(), x, y, w, h) }.getOrNull()
        }?.let { CropResult.Success(it.asImageBitmap()) } ?: CropError.SavingError
    } finally {
        cropState = null
    }
}

/**
 * A launcher of the system image picker; [onImage] gets the picked image.
 */
@Composable
fun rememberImagePicker(onImage: (Uri) -> Unit): ManagedActivityResultLauncher<String, Uri?> =
    rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let(onImage) }
