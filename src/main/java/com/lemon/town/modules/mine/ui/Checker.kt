package com.lemon.town.modules.mine.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

enum class SelectMode { OPEN }

/**
 * An open/closed switch bound to [enableState]; [function] runs after each change and a long
 * press calls [release] (the cache page opens its dump with it).
 */
@Composable
fun Checker(enableState: MutableState<Boolean>, mode: SelectMode, function: (() -> Unit)?, release: () -> Unit) {
    Switch(
        checked = enableState.value,
        onCheckedChange = {
            enableState.value = it
            function?.invoke()
        },
        modifier = Modifier.pointerInput(mode) { detectTapGestures(onLongPress = { release() }) }
    )
}
