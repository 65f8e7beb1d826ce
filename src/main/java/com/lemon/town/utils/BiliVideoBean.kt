/*
 * Gson model of one video stream; the analysers filter on width and id and rewrite baseUrl into an
 * mp4 URL.
 */
package com.lemon.town.utils

import com.google.gson.annotations.SerializedName

data class BiliVideoBean(
    @SerializedName("id")
    val id: Int,
    @SerializedName("baseUrl")
    val baseUrl:String = "",
    @SerializedName("mimeType")
    val mimeType:String = "",
    @SerializedName("width")
    val width:Int,
    @SerializedName("height")
    val height:Int
)
