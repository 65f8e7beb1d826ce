/*
 * Gson model mapping two JSON keys to code and address; address defaults to an empty string.
 */
package com.lemon.town.utils

import com.google.gson.annotations.SerializedName

data class DouYinBean(
    @SerializedName("59")
    val code:Long,
    @SerializedName("_location")
    val address:String = ""
)
