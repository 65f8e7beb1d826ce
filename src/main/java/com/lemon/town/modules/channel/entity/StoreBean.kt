/*
 * Holds one store record for Gson, which reads each property from the short JSON key in its
 * SerializedName annotation instead of from the property name.
 */
package com.lemon.town.modules.channel.entity

import com.google.gson.annotations.SerializedName

data class StoreBean(
    @SerializedName("i")
    val id: Long,
    @SerializedName("n")
    val title: String = "",
    @SerializedName("u")
    val surface: String = "",
    @SerializedName("a")
    val address: String = "",
    @SerializedName("o")
    val openingHours: String = "",
    @SerializedName("h")
    val phone: String = "",
    @SerializedName("p")
    val images: String = "",
    @SerializedName("c")
    val situation: String = "",
    @SerializedName("lg")
    val longitude: Float = 0f,
    @SerializedName("lt")
    val latitude: Float = 0f
) {

}
