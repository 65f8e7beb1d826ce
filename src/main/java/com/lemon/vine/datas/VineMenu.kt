/*
 * Menu entry model for Gson, each property bound to a one-letter JSON key; only source is
 * nullable, level defaults to 1, other defaulted numbers to 0.
 */
package com.lemon.vine.datas

import com.google.gson.annotations.SerializedName

data class VineMenu constructor(
    @SerializedName("i")
    val id: Int,
    @SerializedName("x")
    var nature: Int = 0,
    @SerializedName("n")
    var title: String,
    @SerializedName("a")
    var caption: String = "",
    @SerializedName("y")
    var source: Int? = null,
    @SerializedName("u")
    var icon: Int = 0,
    @SerializedName("g")
    var ground: Long = 0L,
    @SerializedName("p")
    var parent: Int = 0,
    @SerializedName("m")
    var level: Int = 1,
)
