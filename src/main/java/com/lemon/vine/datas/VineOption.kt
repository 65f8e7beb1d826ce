/*
 * Read-only option model for Gson with one-letter JSON keys; optional defaults to 1, value to 0.
 */
package com.lemon.vine.datas

import com.google.gson.annotations.SerializedName

data class VineOption constructor(
    @SerializedName("i")
    val id: Int,
    @SerializedName("k")
    val value: Int = 0,
    @SerializedName("n")
    val caption: String = "",
    @SerializedName("x")
    val nature: String = "",
    @SerializedName("o")
    val optional: Int = 1,
)
