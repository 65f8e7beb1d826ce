/*
 * Turns a captured photo file into a compressed bitmap watermarked with the address and publishes
 * it to mBitmap. A null file leaves the state unchanged.
 */
package com.lemon.town.modules.pocket.ui

import android.graphics.Bitmap

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

import com.lemon.town.utils.compressImage
import com.lemon.vine.util.watermark

import java.io.File

internal class PhotoFileCallback (
    private val mBitmap: MutableState<Bitmap?>,
    private val address: String
) : (File?) -> Unit by {
    if (it != null) {
        // The watermark is drawn in yellow at size 30, offset 20 each way. A null watermark result
        // throws.
        val b = compressImage(it) { bitmap ->
            watermark(
                source = bitmap,
                text = address,
                textSize = 30F,
                color = Color.Yellow.toArgb(),
                horizontalOffset = 20F,
                verticalOffset = 20F
            )!!
        }
        mBitmap.value = b
    }
}
