/*
 * Renders the blog page inside a box once the view model's bee data is present.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import com.lemon.town.modules.home.vm.BlogViewModel

class BlogScreenBodyContent(private val viewModel: BlogViewModel) {
  @Composable
  operator fun invoke(boxScope: BoxScope) {
    // Nothing is drawn while bee is null; observeAsState recomposes whenever it changes.
    viewModel.bee.observeAsState().value?.let { PageLayout(viewModel, it) }
  }
}
