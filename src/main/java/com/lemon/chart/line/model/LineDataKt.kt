/*
 * Returns the largest y value in a list of points; on an empty list maxOf throws
 * NoSuchElementException.
 */
package com.lemon.chart.line.model

internal fun List<LineData>.maxYValue() : Float{
    return this.maxOf { it.yValue }
}
