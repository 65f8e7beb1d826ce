/*
 * Holds one image's source, size and edit state; Gson reads the remote fields from single-letter
 * JSON keys.
 */
package com.lemon.town.modules.common.entity

import com.google.gson.annotations.SerializedName

/**
 * Fields without SerializedName, such as native, origin, upload, rotate and the flip flags, use
 * their own names in Gson JSON.
 */
data class ImageBean(
    var native: String = "",
    @SerializedName(value = "u")
    var remote: String = "",
    @SerializedName(value = "n")
    var name: String = "",
    @SerializedName(value = "i")
    var id: Long = 0,
    @SerializedName(value = "m")
    var msg: String = "",
    @SerializedName(value = "w")
    val width: Int = 0,
    @SerializedName(value = "h")
    val height: Int = 0,

    var origin: OriginType = OriginType.Drawable,
    var upload: Int = 1,    //上传状态
    var rotate: Float = 0f, //旋转角度
    var flipH: Boolean = false,
    var flipV: Boolean = false
)
