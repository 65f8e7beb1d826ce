/*
 * Holds one chart point: an untyped x value paired with a float y value.
 */
package com.lemon.chart.line.model

data class LineData(
    val xValue : Any,
    val yValue : Float,
)
