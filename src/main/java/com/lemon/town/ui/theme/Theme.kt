/*
 * Builds the app's Material 3 theme: LemonTownTheme picks a light or dark color scheme from the
 * darkTheme flag, which defaults to the system setting, and a typography from the ThemeType, then
 * wraps content in MaterialTheme. The two schemes share the secondary, error and variant colors
 * and differ in primary, background and surface tones.
 */
package com.lemon.town.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.lemon.vine.datas.ThemeType
import com.lemon.vine.ui.theme.elderTypography
import com.lemon.vine.ui.theme.standardTypography

/**
 * surfaceVariant has zero alpha, so anything painted in it is fully transparent; roles left unset
 * keep the library's light defaults.
 */
private val StandardLightColor = lightColorScheme(
    primary = Color(0xFFDD0D3C),        //深红色
    onPrimary = Color(0xFFFFFFFF),      //白色
    primaryContainer = Color(0xFFFF0000),//红色
    secondary = Color(0xFF008000),      //绿色
    onSecondary = Color(0xFF1E90FF),    //蓝色
    onSecondaryContainer = Color(0xFFDD0D3C), //深红色
    background = Color(0xFFE8E8E8),     //浅灰色
    onBackground = Color(0xFF181818),   //近黑色
    surface = Color(0xFFD8D8D8),        //浅灰色
    onSurface = Color(0xFF808080),      //灰色
    surfaceVariant = Color(0x00FFFFFF),//透明
    onSurfaceVariant = Color(0xFF909090),//灰色
    error = Color(0xFFFF8C00),          //橙色
    onError = Color(0xFF62307C)         //紫色
)

/**
 * Dark counterpart; only primary, onPrimary, primaryContainer, background, surface and their on
 * colors differ from the light scheme.
 */
private val StandardDarkColor = darkColorScheme(
    primary = Color(0xFF800000),        //栗色
    onPrimary = Color(0xFFEEEEEE),      //浅灰色
    primaryContainer = Color(0xFFBDB76B),//暗卡其色
    secondary = Color(0xFF008000),      //绿色
    onSecondary = Color(0xFF1E90FF),    //蓝色
    onSecondaryContainer = Color(0xFFDD0D3C), //深红色
    background = Color(0xFF212121),     //深灰色
    onBackground = Color(0xFF999999),   //灰色
    surface = Color(0xFF555555),        //深灰色
    onSurface = Color(0xFFBBBBBB),      //浅灰色
    surfaceVariant = Color(0x00FFFFFF),//透明
    onSurfaceVariant = Color(0xFF909090),//灰色
    error = Color(0xFFFF8C00),          //橙色
    onError = Color(0xFF62307C)         //紫色
)

@Composable
fun LemonTownTheme(
    type: ThemeType = ThemeType.Standard,
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // The type parameter never affects colors; every theme type shares the same two schemes.
    val colorScheme = when {
        darkTheme -> StandardDarkColor
        else -> StandardLightColor
    }

    // Any ThemeType other than Standard or Elderly falls back to the default Material typography.
    val typography = when (type) {
        ThemeType.Standard -> standardTypography
        ThemeType.Elderly -> elderTypography
        else -> Typography()
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = typography,
        content = content
    )
}
