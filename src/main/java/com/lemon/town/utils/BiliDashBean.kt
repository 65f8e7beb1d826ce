/*
 * Gson model of the dash object, holding the stream list that both analysers scan.
 */
package com.lemon.town.utils

import com.google.gson.annotations.SerializedName

data class BiliDashBean(
    @SerializedName("minBufferTime")
    val minBufferTime:Float,
    @SerializedName("video")
    val video:List<BiliVideoBean>
)
