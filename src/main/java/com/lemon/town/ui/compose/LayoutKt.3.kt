package com.lemon.town.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.lemon.vine.datas.ShareBean
import com.lemon.vine.ui.compose.TopBackBar

// Scaffold with a back bar, a bottom slot and a share panel that opens from the top bar.
@Composable
fun StandardShelf(
    title: String,
    share: ShareBean? = null,
    back: () -> Unit,
    bottom: @Composable () -> Unit = {},
    content: @Composable () -> Unit
) {

    // Remembered so the panel stays open across recompositions; starts closed.
    var openShare by remember {
        mutableStateOf(false)
    }

    Scaffold(
        topBar = {
            TopBackBar(
                title = {
                    Text(title, color = Color.White)
                },
                back = back,
                actions = {
                    if (share != null) {
                        Text("分享", color = Color.White, modifier = Modifier.clickable {
                            openShare = true
                        }.padding(10.dp))
                    }
                },
            )
        },
        bottomBar = bottom
    ) {
        // padding(it) applies the Scaffold insets so content stays clear of the top and bottom
        // bars.
        Box(modifier = Modifier.padding(it).fillMaxSize(), contentAlignment = Alignment.TopStart) {
            content()
        }
    }

    // Placed after the Scaffold so the panel draws above it.
    if (openShare) {
        // openShare is only set true by the action that is shown when share is non-null; the
        // callback clears the flag to close the panel.
        SharePanel(share!!) { openShare = false }
    }
}
