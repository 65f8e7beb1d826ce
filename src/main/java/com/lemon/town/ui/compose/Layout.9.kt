package com.lemon.town.ui.compose

import androidx.compose.runtime.MutableState

// Stores a string into a Compose state holder for the town painter.
private fun townPainterUpdate(state: MutableState<String>, s: String) {
    // Assigning value notifies Compose readers of this state to recompose.
    state.value = s
}
