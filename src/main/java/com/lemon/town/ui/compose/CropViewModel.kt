package com.lemon.town.ui.compose

import android.content.Context
import android.net.Uri
import androidx.compose.ui.graphics.ImageBitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lemon.vine.cropper.CropError
import com.lemon.vine.cropper.CropResult
import com.lemon.vine.cropper.ImageCropper
import com.lemon.vine.cropper.crop
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Crop view model
 */
class CropViewModel : ViewModel() {
    val imageCropper: ImageCropper = ImageCropper()

    /**
     * This holds a successfully cropped bitmap until the upload flow hands it on ([clearImage]), so
     * the next upload on the page starts with none.
     */
    private val _selectedImage = MutableStateFlow<ImageBitmap?>(null)
    val selectedImage: StateFlow<ImageBitmap?> = _selectedImage.asStateFlow()

    fun clearImage() {
        _selectedImage.value = null
    }

    /**
     * Crop image
     *
     * @param uri
     */
    fun cropImage(uri: Uri, context: Context) {
        // The job runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            // Cancellation and errors leave the previously selected image unchanged.
            when (val result = imageCropper.crop(uri, context)) {
                is CropResult.Cancelled -> Unit
                is CropError -> Unit
                is CropResult.Success -> _selectedImage.value = result.bitmap
            }
        }
    }
}
