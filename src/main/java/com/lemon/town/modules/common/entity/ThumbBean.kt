/*
 * Wraps a small thumbnail string, which Gson reads from key "S".
 */
package com.lemon.town.modules.common.entity

import com.google.gson.annotations.SerializedName

data class ThumbBean(
    @SerializedName(value = "S")
    val small: String = ""
)
