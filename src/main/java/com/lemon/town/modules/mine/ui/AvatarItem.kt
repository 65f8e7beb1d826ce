/*
 * Builds a lazy-list item that shows the user's avatar menu and a divider, and draws nothing while
 * userInfo is null.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.lemon.town.modules.mine.entity.UserBean
import com.lemon.town.ui.compose.UploadState
import com.lemon.vine.ui.compose.WineDivider

fun AvatarItem(userInfo: UserBean?, uploadState: MutableState<UploadState>): @Composable LazyItemScope.() -> Unit = {
    val uu = userInfo
    if (uu != null) {
        // Tapping only switches uploadState to Route; no upload starts here.
        AvatarMenu(uu.avatar) { uploadState.value = UploadState.Route }
        WineDivider()
    }
}
