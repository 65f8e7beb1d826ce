/*
 * Contains two lambdas for the profile page: a navigation destination body that draws nothing and
 * a fixed 40.dp vertical gap for a lazy list.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry

/**
 * Hosts the composable lambdas used as content by ProfileScreen.
 */
@Suppress("unused")
public object `ComposableSingletons$ProfileScreenKt` {
  internal var lambda_1: @Composable (NavBackStackEntry) -> Unit = {
  }

  /**
   * Only the height is set, so this item adds 40.dp of vertical space and nothing else.
   */
  internal var lambda_2: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(40.dp))
  }
}
