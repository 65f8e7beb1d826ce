/*
 * Shows a screen whose top bar, built by TopBackBar, has a back action and a title row that holds
 * only one image. The body is a full-size column padded by the Scaffold insets, and it has no
 * content.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.lemon.town.R
import com.lemon.vine.ui.compose.TopBackBar

@Composable
fun WeatherScreen(back: () -> Unit) {
    Scaffold(
        topBar = {
            TopBackBar(
                back = back,
                title = { Row(verticalAlignment = Alignment.CenterVertically) {
                    // The image is drawn as a 128 dp square, with 55 dp of padding added above it,
                    // so the title row grows taller than the image.
                    Image(
                        painter = painterResource(id = R.drawable.morning),
                        contentDescription = null,
                        modifier = Modifier
                            .width(128.dp)
                            .padding(top = 55.dp)
                            .aspectRatio(1.0f)
                    )
                } },
            )
        }
    ) { pad ->
        Column(modifier = Modifier.fillMaxSize().padding(pad)) {

        }
    }
}
