/*
 * Loads an image from a path or a File, turns it upright by its rotation angle, then optionally
 * hands it to a caller-supplied transform. The path route reads the angle from EXIF through
 * getOrientation, while the File route uses rotateDegree. Both decode with toBitmap and then meet
 * in the Bitmap overload, which applies the rotation and the transform.
 */
package com.lemon.town.utils

import android.graphics.Bitmap
import android.media.ExifInterface
import com.lemon.vine.util.rotate
import com.lemon.vine.util.rotateDegree
import com.lemon.vine.util.toBitmap
import java.io.File

/**
 * Maps the EXIF orientation tag to degrees, and a missing tag reads as normal, giving 0. Tags 4
 * and 2 yield negative values, which the Bitmap overload skips because it only rotates positive
 * angles.
 */
fun getOrientation(image_absolute_path: String):Float{
    val exif = ExifInterface(image_absolute_path)
    val orientation: Int = exif.getAttributeInt(
        ExifInterface.TAG_ORIENTATION,
        ExifInterface.ORIENTATION_NORMAL
    )
    return when (orientation) {
        6 -> 90f
        3 -> 180f
        7, 8 -> 270f
        4 -> -90f
        2 -> -180f
        else -> 0f
    }
}

fun compressImage(path:String,extra:((bitmap: Bitmap)->Bitmap)?=null): Bitmap? {
    // When decoding fails this returns null before EXIF is read.
    val bitmap = path.toBitmap(2048) ?: return null
    return compressImage(bitmap,getOrientation(path),extra)
}

fun String.compressImage(): Bitmap? = compressImage(this)

fun compressImage(file:File,extra:((bitmap: Bitmap)->Bitmap)?=null): Bitmap? {
    val bitmap = file.toBitmap(2048) ?: return null
    return compressImage(bitmap,file.rotateDegree(),extra)
}

fun compressImage(bitmap: Bitmap,rotate:Float = 0f,extra:((bitmap: Bitmap)->Bitmap)?=null): Bitmap {
    var result = bitmap
    // Only positive angles rotate, so 0 and negative results leave the bitmap as it is. The !!
    // throws if rotate returns null.
    if(rotate>0) {
        //旋转图片
        result = result.rotate(rotate, 0f, recycle = false)!!
    }
    // The transform runs after rotation, so it sees the upright bitmap. With neither step, the
    // input bitmap itself comes back.
    if(extra!=null){
        result = result.let(extra)
    }
    return result
}
