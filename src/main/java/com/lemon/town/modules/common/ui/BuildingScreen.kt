/*
 * Shows a placeholder screen with a loading animation and a short message, and leaves through the
 * back callback.
 */
package com.lemon.town.modules.common.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.lemon.vine.ui.compose.LottieLoadingView

@Composable
fun BuildingScreen(back: () -> Unit) {
    val context = LocalContext.current
    // The whole full-screen Box is clickable, so a tap anywhere, not only on the animation or
    // text, runs back.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable {
                back()
            },
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .padding(8.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // LottieLoadingView takes the composition's context, which is why it is read above.
            LottieLoadingView(context, "2")

            // Tells the user "Wait a little longer, it's coming soon!"
            Text(text = "再等等，马上就来啦！")
            // The Box centers the whole column, so this trailing 120 dp gap lifts the animation
            // and text by about 60 dp above center.
            Spacer(modifier = Modifier.height(120.dp))
        }
    }
}
