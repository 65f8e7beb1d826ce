/*
 * Holds one day's calendar record as parsed by Gson, with each single-letter JSON key mapped to a
 * named field.
 */
package com.lemon.town.modules.channel.entity

import com.google.gson.annotations.SerializedName

/**
 * Only flag is var, so it alone can be reassigned after parsing.
 */
data class DailyBean(
    @SerializedName("i") val id: Int,
    @SerializedName("l") val lunar: Int,
    @SerializedName("n") val sixty: String = "",
    @SerializedName("z") val zodiac: String = "",
    @SerializedName("s") var flag: String = "",
    @SerializedName("f") val festival: String = "",
    @SerializedName("e") val temple: String = "",
    @SerializedName("m") val memorial: String = "",
    @SerializedName("h") val history: String = "",
    @SerializedName("c") val schedule: String = ""
)
