package com.lemon.town.modules.mine.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lemon.vine.ui.compose.ListEmpty

/**
 * Hosts the composable lambdas used as content by ScoreScreen.
 */
@Suppress("unused")
public object `ComposableSingletons$ScoreScreenKt` {
  /**
   * List item that tells the user there are no points records.
   */
  internal var lambda_1: @Composable LazyItemScope.() -> Unit = {
    ListEmpty("您还没有积分记录！")
  }
}
