/*
 * A money summary deserialized by Gson from short JSON keys through SerializedName, where "m"
 * becomes income. Every field has a zero or empty default.
 */
package com.lemon.town.modules.pocket.entity

import com.google.gson.annotations.SerializedName
import com.lemon.town.provider.room.Vector

data class PocketBean(
    @SerializedName("m")
    var income: Float = 0f,
    @SerializedName("w")
    var spend: Float = 0f,
    @SerializedName("d")
    var workday: Int = 0,
    @SerializedName("z")
    var max: Long = 0,
    @SerializedName("e")
    var end: Long = 0,
    @SerializedName("v")
    var vectors: MutableList<Vector> = arrayListOf()
)
