/*
 * Gson model of the data object, linking the accepted-format string to the dash streams.
 */
package com.lemon.town.utils

import com.google.gson.annotations.SerializedName

data class BiliDataBean(
    @SerializedName("accept_format")
    val acceptFormat:String,
    @SerializedName("dash")
    val dash:BiliDashBean
)
