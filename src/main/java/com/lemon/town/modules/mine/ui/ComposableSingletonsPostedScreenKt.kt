/*
 * Provides the posted page's list parts: an empty-state message, a subtitle header, and a row
 * renderer that passes each non-null PostBean to PostedItemScreen.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lemon.town.modules.mine.entity.PostBean
import com.lemon.town.ui.compose.PartSubTitle
import com.lemon.vine.ui.compose.ListEmpty

/**
 * Hosts the composable lambdas used as content by PostedScreen.
 */
@Suppress("unused")
public object `ComposableSingletons$PostedScreenKt` {
  internal var lambda_1: @Composable LazyItemScope.() -> Unit = {
    ListEmpty("您还没有提交的内容！")
  }

  /**
   * The index is ignored, and a null item produces no row.
   */
  internal var lambda_2: @Composable LazyItemScope.(Int, PostBean?) -> Unit = { _, item ->
    item?.let { it1 ->
      PostedItemScreen(it1)
    }
  }

  internal var lambda_3: @Composable LazyItemScope.() -> Unit = {
    PartSubTitle("提交内容")
  }
}
