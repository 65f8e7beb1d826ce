/*
 * Holds a single shared shape, paper, rounding every corner by 10dp.
 */
package com.lemon.vine.ui.compose

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * Shared shapes.
 */
object Shape {
    val paper = RoundedCornerShape(10.dp)
}
