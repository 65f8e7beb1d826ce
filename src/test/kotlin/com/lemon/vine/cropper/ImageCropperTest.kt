/*
 * Tests ImageCropper.crop, which suspends until someone confirms or cancels through the cropState
 * it exposes. The input is a 200×100 PNG written to the cache directory. Native graphics mode
 * gives real bitmaps, so the cropped size can be measured.
 */
package com.lemon.vine.cropper

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.geometry.Rect
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageCropperTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun picture(): Uri {
        val file = File(context.cacheDir, "pick.png")
        file.outputStream().use { Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    private fun cropWith(accept: Boolean, frame: Rect? = null): CropResult = runBlocking {
        val cropper = ImageCropper()
        val result = async { cropper.crop(picture(), context) }
        // crop runs in the same blocking scope, so yielding lets it run until it publishes
        // cropState. If it finishes first, for example with an error, the !! below fails.
        while (cropper.cropState == null && result.isActive) yield()
        val state = cropper.cropState!!
        // Setting region before done stands in for dragging the frame; with null, the region stays
        // as crop set it.
        frame?.let { state.region = it }
        state.done(accept)
        // crop must reset cropState to null before it returns its result.
        result.await().also { assertEquals(null, cropper.cropState) }
    }

    @Test
    fun confirmGivesTheFramedPartAndCancelGivesNothing() {
        // The Rect takes left, top, right, bottom, so 70 - 10 gives a width of 60 and 60 - 20 a
        // height of 40.
        val result = cropWith(true, Rect(10f, 20f, 70f, 60f)) as CropResult.Success
        assertEquals(60, result.bitmap.width)
        assertEquals(40, result.bitmap.height)
        assertEquals(CropResult.Cancelled, cropWith(false))
    }

    @Test
    fun unreadableImageIsALoadingError() = runBlocking {
        val missing = Uri.fromFile(File(context.cacheDir, "none.png"))
        // A URI to a file that does not exist gives CropError.LoadingError instead of throwing.
        assertEquals(CropError.LoadingError, ImageCropper().crop(missing, context))
    }
}
