/*
 * Status model with one-letter Gson keys; status defaults to 4.
 */
package com.lemon.vine.datas

import com.google.gson.annotations.SerializedName

data class VineStatus constructor(
    @SerializedName("t")
    val status: Int = 4,
    @SerializedName("m")
    val message: String = "",
)
