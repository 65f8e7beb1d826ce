/*
 * The money total for one subject code, read from JSON keys "c" and "s".
 */
package com.lemon.town.modules.pocket.entity

import com.google.gson.annotations.SerializedName

data class PocketReportClassify(
    @SerializedName("c")
    var subject: Int,
    @SerializedName("s")
    var money: Float = 0f
)
