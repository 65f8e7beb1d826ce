/*
 * Returns a click handler that only calls the given back callback.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.runtime.Composable

@Composable
internal fun ProfileBackAction(back: () -> Unit): () -> Unit {
    return { back() }
}
