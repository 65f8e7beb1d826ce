/*
 * Lists the five states the image upload flow switches between.
 */
package com.lemon.town.ui.compose

enum class UploadState {
    Quiet, Route, Album, Camera, Crop
}
