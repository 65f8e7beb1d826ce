/*
 * Opens a picture address in an image viewer app, starting it from the application context, and
 * shows a toast when no viewer can be started.
 */
package com.lemon.vine.util

import android.content.Intent
import android.net.Uri
import com.lemon.vine.base.VineApplication

object VineAction {

    /**
     * 用系统的图片查看器打开图片地址
     */
    fun browsePicture(url: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(Uri.parse(url), "image/*")
            // Android requires this flag when an activity is started from the application context
            // rather than from an activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            VineApplication.context.startActivity(intent)
        } catch (e: Exception) {
            toast("无法打开图片")
        }
    }
}
