/*
 * Renders BlogsScreen as a navigation destination, passing the stored controller, view model,
 * nature and back callback; the back stack entry is ignored.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lemon.town.modules.home.vm.BlogsViewModel

class BlogNavComposable(private val navController: NavHostController, private val viewModel: BlogsViewModel, private val nature: Int, private val back: () -> Unit) {
  @Composable
  operator fun invoke(it: NavBackStackEntry) = BlogsScreen(navController, viewModel, nature, back)
}
