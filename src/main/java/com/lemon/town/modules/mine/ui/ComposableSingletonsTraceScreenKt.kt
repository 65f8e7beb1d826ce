package com.lemon.town.modules.mine.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lemon.vine.ui.compose.ListEmpty

/**
 * Hosts the composable lambdas used as content by TraceScreen.
 */
@Suppress("unused")
public object `ComposableSingletons$TraceScreenKt` {
  /**
   * List item that tells the user there is no browsing history.
   */
  internal var lambda_1: @Composable LazyItemScope.() -> Unit = {
    ListEmpty("您还没有浏览的内容！")
  }
}
