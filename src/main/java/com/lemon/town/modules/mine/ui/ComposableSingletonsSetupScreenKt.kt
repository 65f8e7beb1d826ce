/*
 * Provides the setup page's lambdas: an empty navigation destination body and a text label for a
 * debug cache-data list item.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * Hosts the composable lambdas used as content by SetupScreen.
 */
@Suppress("unused")
public object `ComposableSingletons$SetupScreenKt` {
  /**
   * Draws nothing for the given back-stack entry.
   */
  internal var lambda_1: @Composable (NavBackStackEntry) -> Unit = {
  }

  internal var lambda_2: @Composable LazyItemScope.() -> Unit = {
    Text(text = "缓存数据（调试）")
  }
}
