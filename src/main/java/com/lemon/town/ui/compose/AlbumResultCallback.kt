/*
 * Writes each received string into the shared Compose state, overwriting the previous value.
 */
package com.lemon.town.ui.compose

import androidx.compose.runtime.MutableState

/**
 * 选择相册返回处理
 */
internal class AlbumResultCallback(private val result: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        result.value = it
    }
}
