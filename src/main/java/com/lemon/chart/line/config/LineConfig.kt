package com.lemon.chart.line.config

import androidx.compose.ui.unit.Dp

/**
 * How a line is drawn: whether it is drawn at all, whether it animates in, and its stroke width.
 */
data class LineConfig(
    val isEnable : Boolean,
    val isAnimation : Boolean,
    val stroke : Dp,
)
