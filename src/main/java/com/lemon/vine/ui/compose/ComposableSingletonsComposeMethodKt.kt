/*
 * Holds fixed composable lambdas as shared values: two draw nothing, and one fills a RowScope slot
 * with a fixed text label.
 */
package com.lemon.vine.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object `ComposableSingletons$ComposeMethodKt` {
    internal val lambda_1: @Composable (() -> Unit) = {}

    internal val lambda_2: @Composable (() -> Unit) = {}

    internal val lambda_3: @Composable (RowScope.() -> Unit) = {
        Text(text = "开通权限")
    }
}
