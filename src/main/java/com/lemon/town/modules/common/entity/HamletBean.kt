/*
 * Holds one place record exchanged as JSON, with Gson mapping each one- or two-letter key onto a
 * named property.
 */
package com.lemon.town.modules.common.entity

import com.google.gson.annotations.SerializedName

/**
 * Only id lacks a default; level defaults to 1, other numbers to 0.
 */
data class HamletBean(
    @SerializedName("i")
    var id: Int,
    @SerializedName("x")
    var code: Int = 0,
    @SerializedName("n")
    var name: String = "",
    @SerializedName("p")
    var parent: Int = 0,
    @SerializedName("m")
    var level: Int = 1,
    @SerializedName("lg")
    val longitude: Double = 0.0,
    @SerializedName("lt")
    val latitude: Double = 0.0
)
