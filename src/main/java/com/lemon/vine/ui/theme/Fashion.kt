package com.lemon.vine.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The UI's size tokens. The constructor arguments are the sizes the elderly theme enlarges
 * (TownApplication passes bigger ones); the other tokens stay the same in both themes.
 */
class Fashion(
    val iconMdSize: Dp = 40.dp,
    val iconXlSize: Dp = 24.dp,
    val iconItemSize: Dp = 50.dp,
    val imageSize: Dp = 50.dp,
    val blockSize: Dp = 60.dp,
    val avatarSizeSm: Dp = 40.dp,
    val avatarSizeMd: Dp = 24.dp,
) {
    val padding: Dp = 8.dp
    val container: Dp = 12.dp
    val content: Dp = 14.dp
    val tip: Dp = 12.dp
    val line: Dp = 20.dp
    val edit: Dp = 40.dp
    val button: Dp = 36.dp
    val bottom: Dp = 56.dp

    val icon: Dp get() = iconMdSize
    val miniIcon: Dp get() = iconXlSize
    val stackIcon: Dp get() = avatarSizeMd
    val stack: Dp get() = iconItemSize
    val title: Dp get() = avatarSizeSm
    val image: Dp get() = imageSize
    val medium: Dp get() = imageSize
    val board: Dp get() = blockSize
}

/**
 * Fixed spacings that do not follow the theme.
 */
object Roots {
    val none: Dp = 0.dp
    val small: Dp = 4.dp
}
