/*
 * Supplies the order page's lambdas: a navigation destination body that shows OrderScreen, a
 * centered empty-state message, and a renderer for VineStatus rows.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import com.lemon.vine.datas.VineStatus

/**
 * Hosts the composable lambdas used as content by OrderScreen.
 */
@Suppress("unused")
public object `ComposableSingletons$OrderScreenKt` {
  /**
   * The back-stack entry argument is ignored, and OrderScreen receives no arguments.
   */
  internal var lambda_1: @Composable (NavBackStackEntry) -> Unit = {
    OrderScreen()
  }

  /**
   * This is the centered message shown when there are no orders.
   */
  internal var lambda_2: @Composable LazyItemScope.() -> Unit = {
    Text(text = "您还没有订单！", modifier = Modifier.fillMaxWidth().padding(top = 16.dp), textAlign = TextAlign.Center)
  }

  /**
   * The index argument is unused, and a null item renders nothing.
   */
  internal var lambda_3: @Composable LazyItemScope.(Int, VineStatus?) -> Unit = { _, item ->
    item?.let {
      Text(text = it.message)
    }
  }
}
