/*
 * Builds default line settings, enabled and animated with a 5 dp stroke, as a new object on each
 * call.
 */
package com.lemon.chart.line.config

import androidx.compose.ui.unit.dp

internal object LineConfigDefaults {
    fun lineConfigDefaults(): LineConfig {
        return LineConfig(
            isEnable = true,
            isAnimation = true,
            stroke = 5.dp
        )
    }
}
