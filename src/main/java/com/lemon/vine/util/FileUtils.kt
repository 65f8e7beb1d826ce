/*
 * Gives camera shots a file to be written to and turns a picked image Uri into a readable file
 * path. FileUtilsImpl resolves one pictures directory; run createDirectoryIfNotExist before
 * writing to a File from createFile, since createFile only builds a name. uriPath first asks the
 * media store for the image's data column and otherwise copies the content into the cache
 * directory.
 */
package com.lemon.vine.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/**
 * 拍照输出文件
 */
interface FileUtils {
    fun createDirectoryIfNotExist(context: Context)
    fun createFile(context: Context): File
}

class FileUtilsImpl : FileUtils {

    /**
     * getExternalFilesDir can return null when external storage is unavailable, hence the fallback
     * folder of the same name under internal files.
     */
    private fun directory(context: Context): File =
        context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(context.filesDir, Environment.DIRECTORY_PICTURES)

    override fun createDirectoryIfNotExist(context: Context) {
        directory(context).mkdirs()
    }

    override fun createFile(context: Context): File =
        File(directory(context), "IMG_${System.currentTimeMillis()}.jpg")
}

/**
 * Uri对应的文件路径；媒体库查不到路径时把内容复制到缓存目录，读取失败返回null
 */
fun uriPath(context: Context, uri: Uri): String? {
    if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
    try {
        context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
            if (it.moveToFirst()) {
                val path = it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                if (!path.isNullOrBlank() && File(path).canRead()) return path
            }
        }
    } catch (e: Exception) {
        // 没有 _data 列，复制内容
    }
    // Each fallback makes a new cache file; a null stream or any read or write failure gives null.
    val file = File(context.cacheDir, "pick_${System.currentTimeMillis()}.jpg")
    return try {
        context.contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
            file.absolutePath
        }
    } catch (e: Exception) {
        null
    }
}
