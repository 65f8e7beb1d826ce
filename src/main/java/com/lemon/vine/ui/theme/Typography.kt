/*
 * Builds two Material 3 type scales: the library's default one, and an enlarged copy for the
 * elderly theme. In the copy, each of the fifteen styles has its font size and line height scaled
 * by the same factor.
 */
package com.lemon.vine.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle

val standardTypography = Typography()

/**
 * Scaling both values keeps line spacing in proportion. For example, a 16sp style with a 24sp line
 * height becomes 20sp on 30sp.
 */
private fun TextStyle.larger(): TextStyle = copy(fontSize = fontSize * 1.25f, lineHeight = lineHeight * 1.25f)

/**
 * The standard scale with every style a quarter larger, for the elderly theme.
 */
val elderTypography = with(standardTypography) {
    Typography(
        displayLarge = displayLarge.larger(),
        displayMedium = displayMedium.larger(),
        displaySmall = displaySmall.larger(),
        headlineLarge = headlineLarge.larger(),
        headlineMedium = headlineMedium.larger(),
        headlineSmall = headlineSmall.larger(),
        titleLarge = titleLarge.larger(),
        titleMedium = titleMedium.larger(),
        titleSmall = titleSmall.larger(),
        bodyLarge = bodyLarge.larger(),
        bodyMedium = bodyMedium.larger(),
        bodySmall = bodySmall.larger(),
        labelLarge = labelLarge.larger(),
        labelMedium = labelMedium.larger(),
        labelSmall = labelSmall.larger(),
    )
}
