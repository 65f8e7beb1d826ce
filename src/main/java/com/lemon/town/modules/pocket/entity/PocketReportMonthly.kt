/*
 * Money and owe totals for one month, with the month as a string from key "d".
 */
package com.lemon.town.modules.pocket.entity

import com.google.gson.annotations.SerializedName

data class PocketReportMonthly(
    @SerializedName("d")
    var month: String,
    @SerializedName("s")
    var money: Float = 0f,
    @SerializedName("o")
    var owe: Float = 0f
)
