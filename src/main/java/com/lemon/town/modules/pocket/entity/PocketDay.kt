/*
 * Income and spend totals for one day, keyed by epoch day.
 */
package com.lemon.town.modules.pocket.entity

data class PocketDay (
    val epochDay: Long = 0L,
    val caption: String = "",
    var income: Float = 0f,
    var spend: Float = 0f
)
