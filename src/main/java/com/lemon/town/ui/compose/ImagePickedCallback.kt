/*
 * Routes a picked image file: with no file the upload state returns to Quiet; otherwise it either
 * moves to Crop and starts cropping through the view model, or hands the file path straight to
 * finish.
 */
package com.lemon.town.ui.compose

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import java.io.File

/**
 * 图片选择回调处理
 */
internal class ImagePickedCallback(private val needCrop: Boolean,
                                   private val uploadState: MutableState<UploadState>,
                                   private val mViewModel: CropViewModel,
                                   private val context: Context,
                                   private val finish: (String, ImageBitmap?) -> Unit) : (File?) -> Unit {
    override fun invoke(file: File?) {
        if (file == null) {
            uploadState.value = UploadState.Quiet
        } else {
            // The state is set to Crop before cropping starts; without cropping, finish receives a
            // null bitmap and the state is left unchanged.
            if (needCrop) {
                uploadState.value = UploadState.Crop
                mViewModel.cropImage(Uri.fromFile(file), context)
            } else finish.invoke(file.path, null)
        }
    }
}
