/*
 * A bottom action holding two texts and two painters, with a mutable selected flag and Modifier
 * that default to false and Modifier.
 */
package com.lemon.vine.datas

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter

data class BottomAction(
    var selected: Boolean = false,
    val text: Pair<String, String>,
    val icon: Pair<Painter, Painter>,
    var modifier: Modifier = Modifier
)
