package com.lemon.town.modules.mine.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lemon.vine.ui.compose.ListEmpty

/**
 * Hosts the composable lambdas used as content by FavorScreen.
 */
@Suppress("unused")
public object `ComposableSingletons$FavorScreenKt` {
  /**
   * List item that tells the user there is no favourited content.
   */
  internal var lambda_1: @Composable LazyItemScope.() -> Unit = {
    ListEmpty("您还没有收藏的内容！")
  }
}
