package com.lemon.town.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.lemon.vine.ui.compose.TopBackBar

// Scaffold with a top back bar and the supplied content. While `posting` is true a
// translucent overlay covers the screen and swallows clicks.
@Composable
fun SubmitShelf(
    title: String, button: String = "确定",
    back: () -> Unit, submit: ((MutableState<Boolean>) -> Unit)? = null,
    content: @Composable () -> Unit
) {
    // submit receives this state itself: it sets true to show the overlay and must set false when
    // done, or the screen stays blocked. With a null submit the button does nothing.
    val posting = remember { mutableStateOf(false) }
    Scaffold(
        topBar = {
            TopBackBar(
                title = { Text(title) },
                back = back,
                actions = { TextButton(onClick = { submit?.invoke(posting) }) { Text(button) } },
                containerColor = MaterialTheme.colorScheme.primary
            )
        }
    ) { Box(Modifier.padding(it).fillMaxSize()) { content() } }
    // The empty clickable consumes taps, so the action button can't fire again mid-post.
    if (posting.value) Box(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.onBackground.copy(.66f))
            .clickable {}) {}
}
