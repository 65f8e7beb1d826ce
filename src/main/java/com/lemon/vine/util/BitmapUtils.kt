/*
 * Helpers for image files and Bitmaps: decoding down-sampled images, reading size and EXIF
 * rotation without loading pixels, rotating, JPEG-encoding and stamping text.
 */
package com.lemon.vine.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.media.ExifInterface
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * 按路径解码图片，长边不超过 max（按2的幂缩小采样）；文件缺失或不是图片时为 null
 */
fun String.toBitmap(max: Int): Bitmap? {
    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    // With inJustDecodeBounds set, this only fills outWidth and outHeight; no pixels are
    // allocated.
    BitmapFactory.decodeFile(this, options)
    var sample = 1
    // Doubles the sample until the long side fits. A 4000px side with max 1000 tries 1, 2, then 4,
    // where 4000/4 = 1000 is not above max. If the bounds read failed, outWidth and outHeight are
    // -1 and the loop stays at 1.
    while (maxOf(options.outWidth, options.outHeight) / sample > max) sample *= 2
    options.inJustDecodeBounds = false
    options.inSampleSize = sample
    return BitmapFactory.decodeFile(this, options)
}

fun File.toBitmap(max: Int): Bitmap? = absolutePath.toBitmap(max)

/**
 * JPEG编码，供上传
 */
fun Bitmap.toBytes(): ByteArray = ByteArrayOutputStream().use {
    compress(Bitmap.CompressFormat.JPEG, 90, it)
    it.toByteArray()
}

/**
 * 绕 (pivot, pivot) 旋转 degrees 度；recycle 为真时回收原图
 */
fun Bitmap.rotate(degrees: Float, pivot: Float, recycle: Boolean): Bitmap? {
    val matrix = Matrix().apply { setRotate(degrees, pivot, pivot) }
    val result = Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
    // createBitmap can hand back the same object when nothing changes, so recycling is skipped
    // then to keep the returned bitmap usable.
    if (recycle && result != this) recycle()
    return result
}

/**
 * 图片EXIF中的旋转角度：0、90、180、270
 */
fun getRotate(path: String): Int = when (
    ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
) {
    // Transpose and transverse also mirror the image; only their rotation angle is kept here.
    ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_TRANSPOSE -> 90
    // A vertical flip is mapped to 180 degrees along with a true half turn.
    ExifInterface.ORIENTATION_ROTATE_180, ExifInterface.ORIENTATION_FLIP_VERTICAL -> 180
    ExifInterface.ORIENTATION_ROTATE_270, ExifInterface.ORIENTATION_TRANSVERSE -> 270
    else -> 0
}

fun File.rotateDegree(): Float = getRotate(absolutePath).toFloat()

/**
 * 图片文件的宽和高（不解码像素），无法读取时为 0
 */
fun imageSize(path: String): IntArray {
    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(path, options)
    // After a failed read outWidth and outHeight are -1, so maxOf turns them into 0.
    return intArrayOf(maxOf(options.outWidth, 0), maxOf(options.outHeight, 0))
}

/**
 * 在图片左下角写上文字，偏移自左边和下边
 */
fun watermark(
    source: Bitmap,
    text: String,
    textSize: Float,
    color: Int,
    horizontalOffset: Float,
    verticalOffset: Float
): Bitmap? {
    // Draws on a mutable ARGB_8888 copy, leaving source unchanged; if the copy fails the result is
    // null.
    val result = source.copy(Bitmap.Config.ARGB_8888, true) ?: return null
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.color = color
        it.textSize = textSize
    }
    // The y argument of drawText is the text baseline, so descenders can reach below height -
    // verticalOffset.
    Canvas(result).drawText(text, horizontalOffset, result.height - verticalOffset, paint)
    return result
}
