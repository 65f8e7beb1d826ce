package com.lemon.chart.line.config

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * How a curved line is drawn: whether it is drawn at all, its highlight colour and its width.
 */
data class CurveLineConfig(
    val isEnable : Boolean,
    val lightColor : Color,
    val width : Dp,
)
