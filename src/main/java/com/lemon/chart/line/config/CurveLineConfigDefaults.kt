/*
 * Supplies default curve line settings, enabled with a green highlight colour and a 5 dp width, as
 * a new object on each call.
 */
package com.lemon.chart.line.config

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object CurveLineConfigDefaults {
    fun curveLineConfigDefaults(): CurveLineConfig {
        return CurveLineConfig(
            isEnable = true,
            lightColor = Color.Green,
            width = 5.dp
        )
    }
}
