/*
 * Declares two Compose preview entries in the "Login" group. Neither renders any content.
 */
package com.lemon.town.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.lemon.town.ui.theme.LemonTownTheme

@Preview(name = "Login", group = "Login", showBackground = true)
@Composable
fun DefaultPreview() {
}

@Composable
@Preview(name = "Login", group = "Login", showBackground = true)
private fun LoginPreview() {
    // Only the app theme is applied, around an empty content body.
    LemonTownTheme {

    }
}
