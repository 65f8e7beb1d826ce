/*
 * Downloads one URL into the app's external downloads folder, or the cache folder when that is
 * absent, and reports each stage to a listener. Set the URL and listener with the chained setters
 * before calling download. The request runs on OkHttp's thread, and save streams the body into a
 * file named after the last non-blank path segment. Every listener call goes through post onto the
 * main thread, and the listener is read only when each posted action runs.
 */
package com.lemon.vine.component.upgrade

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * describe：OkHttp下载文件到应用的下载目录，进度等回调都在主线程
 */
class ProgressDownloader(private val context: Context) {

    interface DownloadListener {
        fun onPrepare()
        /** 0..1 */
        fun onProgress(progress: Float)
        fun onSuccess(path: String)
        /** 服务器没有给出文件大小，不再报告进度 */
        fun onUnknownTotalSize()
        fun onFailed(throwable: Throwable)
        fun onNotificationClicked()
    }

    companion object {
        /**
         * Built on first use and shared by every downloader.
         */
        private val client by lazy { OkHttpClient() }
    }

    private val handler = Handler(Looper.getMainLooper())
    private var url: String = ""
    private var listener: DownloadListener? = null

    fun setUrl(url: String) = apply { this.url = url }

    fun setListener(listener: DownloadListener) = apply { this.listener = listener }

    fun download() {
        post { onPrepare() }
        // A malformed URL makes the builder throw IllegalArgumentException; that is reported after
        // onPrepare, and nothing is sent.
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            post { onFailed(e) }
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                post { onFailed(e) }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    save(response)
                } catch (e: Exception) {
                    post { onFailed(e) }
                }
            }
        })
    }

    /**
     * use closes the response whether save returns or throws; a non-success code or a missing body
     * throws, and onResponse turns that into onFailed.
     */
    private fun save(response: Response) = response.use {
        if (!it.isSuccessful) throw IOException("HTTP ${it.code}")
        val body = it.body ?: throw IOException("empty body")
        val total = body.contentLength()
        // Without a known size, progress is never reported, but the download still runs to the
        // end.
        if (total <= 0) post { onUnknownTotalSize() }
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.cacheDir
        dir.mkdirs()
        val name = it.request.url.pathSegments.lastOrNull { s -> s.isNotBlank() } ?: "download"
        val file = File(dir, name)
        body.byteStream().use { input ->
            file.outputStream().use { output ->
                val buffer = ByteArray(8192)
                var done = 0L
                // step holds the last whole percent reported. With total 1000, reads ending at 5,
                // 12 and 20 bytes give 0, 1 and 2 percent and each posts once, while a later read
                // at 25 is still 2 percent and posts nothing.
                var step = -1
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    output.write(buffer, 0, read)
                    done += read
                    // 每增加1%报告一次
                    if (total > 0 && (done * 100 / total).toInt() > step) {
                        step = (done * 100 / total).toInt()
                        val progress = done.toFloat() / total
                        post { onProgress(progress) }
                    }
                }
            }
        }
        // Runs only after both streams have closed, so the file is complete when onSuccess is
        // called.
        post { onSuccess(file.absolutePath) }
    }

    private fun post(action: DownloadListener.() -> Unit) {
        handler.post { listener?.action() }
    }
}
