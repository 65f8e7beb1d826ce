/*
 * Carries one video item parsed by Gson from short JSON keys.
 */
package com.lemon.town.modules.common.entity

import com.google.gson.annotations.SerializedName

/**
 * Only id is required; title alone is mutable.
 */
data class VideoBean(
    @SerializedName("i")
    val id: Long,
    @SerializedName("n")
    var title: String = "",
    @SerializedName("v")
    val video: String = "",
    @SerializedName("o")
    val original: String = "",
    @SerializedName("c")
    val content: String = "",
    @SerializedName("m")
    val comments: String = ""
)
