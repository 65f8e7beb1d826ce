package com.lemon.town.modules.home.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.livedata.observeAsState
import com.lemon.town.modules.home.vm.BlogViewModel

class BlogScreenBodyContent(private val viewModel: BlogViewModel) : Function3<BoxScope, Composer, Int, Unit> {
  override fun invoke(boxScope: BoxScope, composer: Composer, changed: Int) {
    // Nothing is drawn while bee is null. Each new non-null value recomposes the page.
    viewModel.bee.observeAsState().value?.let { PageLayout(viewModel, it) }
  }
}
