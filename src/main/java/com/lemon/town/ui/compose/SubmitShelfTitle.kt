/*
 * Renders the given title as text limited to a single line, for use as a composable slot.
 */
package com.lemon.town.ui.compose

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class SubmitShelfTitle(private val title: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(title, maxLines = 1)
    }
}
