/*
 * Holds an auth record mapped from one-letter keys; only id lacks a declared default.
 */
package com.lemon.vine.datas

import com.google.gson.annotations.SerializedName

data class VineAuth (
    @SerializedName("i") val id: Long,
    @SerializedName("z") var status: Int = 0,
    @SerializedName("k") var token: String = "",
    @SerializedName("v") var expiration: Long = 0,
)
