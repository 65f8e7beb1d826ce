package com.lemon.chart.bar.model

/**
 * One bar: xValue names the bar's slot, yValue is its height and label is the text shown under it.
 */
data class BarData(
    val xValue : Any,
    val yValue : Float,
    val label : String,
)
