/*
 * Renders the blog page layout inside a box by observing the view model's blog data, and draws
 * nothing while that data is null.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import com.lemon.town.modules.home.vm.BlogViewModel

class InfoBoxContent(private val viewModel: BlogViewModel) {
    @Composable
    operator fun invoke(boxScope: BoxScope) {
        val state = viewModel.blog.observeAsState()
        if (state.value != null) {
            PageLayout(state.value!!)
        }
    }
}
