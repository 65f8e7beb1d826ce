/*
 * Bridges a CameraX capture to a file callback: success passes the target file, failure toasts and
 * passes null.
 */
package com.lemon.town.ui.compose

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import com.lemon.vine.util.toast
import java.io.File

/**
 * 拍照返回监听
 */
class ImageSaveCallback(private val onBack: (File?) -> Unit, private val file: File) : ImageCapture.OnImageSavedCallback {
    /**
     * Passes the constructor's file; the output results are ignored.
     */
    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        onBack.invoke(file)
    }

    override fun onError(exception: ImageCaptureException) {
        toast("出错了：${exception.message}")
        onBack.invoke(null)
    }
}
