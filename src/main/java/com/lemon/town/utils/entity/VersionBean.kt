/*
 * Version record read by Gson from single-letter JSON keys; missing keys keep their zero or empty
 * defaults.
 */
package com.lemon.town.utils.entity

import com.google.gson.annotations.SerializedName

data class VersionBean(
    @SerializedName("v")
    var versionId: Int = 0,
    @SerializedName("vn")
    var versionName: String = "",
    @SerializedName("vi")
    var versionInfo: String = "",
    @SerializedName("e")
    var cacheId: Int = 0
)
