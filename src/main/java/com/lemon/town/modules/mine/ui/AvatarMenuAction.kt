package com.lemon.town.modules.mine.ui

import androidx.compose.runtime.Composable

/**
 * Returns an empty click handler; calling it changes no state.
 */
@Composable
internal fun AvatarMenuAction(): () -> Unit {
    // The avatar menu item does not react to clicks
    return {}
}
