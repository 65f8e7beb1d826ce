/*
 * A report pairing the monthly totals from JSON key "g" with the classified totals from "o".
 */
package com.lemon.town.modules.pocket.entity

import com.google.gson.annotations.SerializedName

data class PocketReport(
    @SerializedName("g")
    var monthly: MutableList<PocketReportMonthly>,
    @SerializedName("o")
    var classify: MutableList<PocketReportClassify>
)
