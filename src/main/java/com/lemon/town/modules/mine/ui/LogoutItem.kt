package com.lemon.town.modules.mine.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.lemon.town.provider.room.RoomProvider
import com.lemon.vine.datas.ButtonLayout
import com.lemon.vine.datas.ButtonNature
import com.lemon.vine.ui.compose.WineButton

fun LogoutItem(result: MutableState<String>, back: () -> Unit, dirty: Int): @Composable LazyItemScope.() -> Unit = {
    WineButton(
        "退出登录", null,
        ButtonNature.Ignore, ButtonLayout.Row
    ) {
        // Logout (with the user's cached data) runs first, then result is set to "1", then back() leaves the screen.
        RoomProvider.clearCache(listOf("user"))
        result.value = "1"
        back()
    }
}
